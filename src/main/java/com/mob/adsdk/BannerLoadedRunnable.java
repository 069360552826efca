/*
 * Holds a loaded banner ad so that a later run delivers it to the callback's listener under its
 * request id.
 */
package com.mob.adsdk;

public class BannerLoadedRunnable implements Runnable {
	public final BannerAdCallback callback;
	public final AdSdk.BannerAd ad;

	public BannerLoadedRunnable(BannerAdCallback callback, AdSdk.BannerAd ad) {
		this.callback = callback;
		this.ad = ad;
	}

	@Override
	public void run() {
		callback.listener.onAdLoad(callback.requestId, ad);
	}
}
