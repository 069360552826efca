/*
 * Defers a splash load notice: run calls the listener's onAdLoad with the callback's request id.
 */
package com.mob.adsdk;

public class SplashLoadedRunnable implements Runnable {
	public final SplashAdCallback callback;

	public SplashLoadedRunnable(SplashAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdLoad(callback.requestId);
	}
}
