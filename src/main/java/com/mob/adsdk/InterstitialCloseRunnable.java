/*
 * Defers an interstitial close notice: run calls the callback listener's onAdClose with the
 * callback's request id.
 */
package com.mob.adsdk;

public class InterstitialCloseRunnable implements Runnable {
	public final InterstitialAdCallback callback;

	public InterstitialCloseRunnable(InterstitialAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClose(callback.requestId);
	}
}
