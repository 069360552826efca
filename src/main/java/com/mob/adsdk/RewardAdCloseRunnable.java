/*
 * When run, first flags the reward callback's close as handled, then calls its listener's
 * onAdClose with the request id.
 */
package com.mob.adsdk;

public class RewardAdCloseRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardAdCloseRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		RewardVideoCallback.setCloseHandled(callback, true);
		callback.listener.onAdClose(callback.requestId);
	}
}
