/*
 * Defers an interstitial show notice: run calls the callback listener's onAdShow with its request
 * id.
 */
package com.mob.adsdk;

public class InterstitialShowRunnable implements Runnable {
	public final InterstitialAdCallback callback;

	public InterstitialShowRunnable(InterstitialAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdShow(callback.requestId);
	}
}
