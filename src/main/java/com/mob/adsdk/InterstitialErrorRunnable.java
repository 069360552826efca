/*
 * Captures an interstitial failure's code and message; run forwards them with the callback's
 * request id to the listener's onError.
 */
package com.mob.adsdk;

public class InterstitialErrorRunnable implements Runnable {
	public final InterstitialAdCallback callback;
	public final int code;
	public final String message;

	public InterstitialErrorRunnable(InterstitialAdCallback callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		callback.listener.onError(callback.requestId, code, message);
	}
}
