package com.mob.adsdk;

import ad.util.Activities;

/**
 * Built in onReward; rechecks the listener and activity before posting to the UI thread.
 */
public class RewardCloseRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardCloseRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.listener != null && Activities.isAlive(callback.activity)) {
			callback.activity.runOnUiThread(new RewardCloseNotifyRunnable(this));
		}
	}
}
