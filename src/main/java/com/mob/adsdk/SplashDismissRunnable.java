/*
 * Defers a splash dismiss notice: run calls the listener's onAdDismiss with the callback's request
 * id.
 */
package com.mob.adsdk;

public class SplashDismissRunnable implements Runnable {
	public final SplashAdCallback callback;

	public SplashDismissRunnable(SplashAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdDismiss(callback.requestId);
	}
}
