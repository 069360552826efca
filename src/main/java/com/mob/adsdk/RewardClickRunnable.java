/*
 * Defers a reward video click notice: run calls the listener's onAdClick with the callback's
 * request id.
 */
package com.mob.adsdk;

public class RewardClickRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardClickRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClick(callback.requestId);
	}
}
