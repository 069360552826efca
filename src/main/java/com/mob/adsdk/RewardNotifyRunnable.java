/*
 * Delivers a granted reward: when run, it posts a RewardDeliverRunnable to the UI thread if the
 * RewardVideoCallback still has a listener and a live activity.
 */
package com.mob.adsdk;

import core.util.ActivityUtils;

public class RewardNotifyRunnable implements Runnable {
	public final RewardVideoCallback callback;

	public RewardNotifyRunnable(RewardVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.listener != null && ActivityUtils.isAlive(callback.activity)) {
			callback.activity.runOnUiThread(new RewardDeliverRunnable(this));
		}
	}
}
