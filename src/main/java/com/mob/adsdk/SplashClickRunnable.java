/*
 * Defers a splash click notice: run calls the listener's onAdClick with the callback's request id.
 */
package com.mob.adsdk;

public class SplashClickRunnable implements Runnable {
	public final SplashAdCallback callback;

	public SplashClickRunnable(SplashAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClick(callback.requestId);
	}
}
