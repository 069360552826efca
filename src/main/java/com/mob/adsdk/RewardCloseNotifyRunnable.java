package com.mob.adsdk;

public class RewardCloseNotifyRunnable implements Runnable {
	public final RewardCloseRunnable runnable;

	public RewardCloseNotifyRunnable(RewardCloseRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.callback.listener.onReward(runnable.callback.requestId);
	}
}
