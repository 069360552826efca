/*
 * Defers a reward video cached notice: run calls the listener's onVideoCached with the callback's
 * request id.
 */
package com.mob.adsdk;

public class RewardCachedRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardCachedRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onVideoCached(callback.requestId);
	}
}
