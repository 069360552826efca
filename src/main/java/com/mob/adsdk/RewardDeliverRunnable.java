/*
 * Posted to the UI thread by a RewardNotifyRunnable, it calls onReward on that runnable's callback
 * listener with the request id.
 */
package com.mob.adsdk;

public class RewardDeliverRunnable implements Runnable {
	public final RewardNotifyRunnable runnable;

	public RewardDeliverRunnable(RewardNotifyRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.callback.listener.onReward(runnable.callback.requestId);
	}
}
