/*
 * Defers a splash show notice: run calls the listener's onAdShow with the callback's request id.
 */
package com.mob.adsdk;

public class SplashShowRunnable implements Runnable {
	public final SplashAdCallback callback;

	public SplashShowRunnable(SplashAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdShow(callback.requestId);
	}
}
