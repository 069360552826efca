/*
 * Defers a reward video show notice: run calls the listener's onAdShow with the callback's request
 * id.
 */
package com.mob.adsdk;

public class RewardShowRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardShowRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdShow(callback.requestId);
	}
}
