/*
 * Captures a splash failure's code and message; run forwards them with the callback's request id
 * to the listener's onError.
 */
package com.mob.adsdk;

public class SplashErrorRunnable implements Runnable {
	public final SplashAdCallback callback;
	public final int code;
	public final String message;

	public SplashErrorRunnable(SplashAdCallback callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		callback.listener.onError(callback.requestId, code, message);
	}
}
