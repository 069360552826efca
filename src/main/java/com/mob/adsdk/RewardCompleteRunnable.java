/*
 * Defers a reward video completion notice: run calls the listener's onVideoComplete with the
 * callback's request id.
 */
package com.mob.adsdk;

public class RewardCompleteRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardCompleteRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onVideoComplete(callback.requestId);
	}
}
