/*
 * Defers an interstitial load notice: run calls the callback listener's onAdLoad with the
 * callback's request id.
 */
package com.mob.adsdk;

public class InterstitialLoadedRunnable implements Runnable {
	public final InterstitialAdCallback callback;

	public InterstitialLoadedRunnable(InterstitialAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdLoad(callback.requestId);
	}
}
