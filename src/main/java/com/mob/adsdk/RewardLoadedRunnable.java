/*
 * Defers a reward video load notice: run calls the listener's onAdLoad with the callback's request
 * id.
 */
package com.mob.adsdk;

public class RewardLoadedRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardLoadedRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdLoad(callback.requestId);
	}
}
