/*
 * A Runnable that forwards a banner close to its BannerAdCallback's listener as onAdClose with
 * that callback's requestId.
 */
package com.mob.adsdk;

public class BannerCloseRunnable implements Runnable {
	public final BannerAdCallback callback;

	public BannerCloseRunnable(BannerAdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.onAdClose(callback.requestId);
	}
}
