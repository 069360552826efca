/*
 * Defers a banner show notice: run passes the callback's request id to its listener's onAdShow.
 */
package com.mob.adsdk;

public class BannerShowRunnable implements Runnable {
	public final BannerAdCallback callback;

	public BannerShowRunnable(BannerAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdShow(callback.requestId);
	}
}
