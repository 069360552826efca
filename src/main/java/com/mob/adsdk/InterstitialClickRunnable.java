/*
 * Defers an interstitial click notice: run calls the callback listener's onAdClick with the
 * callback's request id.
 */
package com.mob.adsdk;

public class InterstitialClickRunnable implements Runnable {
	public final InterstitialAdCallback callback;

	public InterstitialClickRunnable(InterstitialAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClick(callback.requestId);
	}
}
