/*
 * A Runnable that forwards a banner click to its BannerAdCallback's listener as onAdClick with
 * that callback's requestId.
 */
package com.mob.adsdk;

public class BannerClickRunnable implements Runnable {
	public final BannerAdCallback callback;

	public BannerClickRunnable(BannerAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClick(callback.requestId);
	}
}
