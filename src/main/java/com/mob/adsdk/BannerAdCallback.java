package com.mob.adsdk;

import android.app.Activity;

import ad.adapter.AdAdapter;
import ad.config.AdReporter;
import ad.log.Logger;
import ad.model.AdSlotConfig;
import ad.type.AdType;
import ad.util.Activities;
import ad.util.Strings;

// banner广告事件回调
public class BannerAdCallback implements AdAdapter.BannerCallback {

	/**
	 * Banner events have no pending flag, timeout or retry; every error goes straight to the
	 * listener.
	 */
	public final AdSdk adSdk;
	public final String      requestId;
	public final String placementId;
	public final AdSlotConfig.AdSlot		slot;
	public final Activity					activity;
	public final AdSdk.BannerAdListener		listener;

	public BannerAdCallback(AdSdk adSdk, String requestId, String placementId, AdSlotConfig.AdSlot slot, Activity activity,
			AdSdk.BannerAdListener listener) {
		this.adSdk		  = adSdk;
		this.requestId	  = requestId;
		this.placementId  = placementId;
		this.slot		  = slot;
		this.activity	  = activity;
		this.listener	  = listener;
	}

	@Override
	public void onAdLoaded(AdSdk.BannerAd ad) {
		Logger.info(AdSdk.getTag(), Strings.decode("\\=009,]:~/0]:R/=:"));
		AdReporter.getInstance().report(requestId, AdType.BANNER, placementId, slot.getSlotId(),
				slot.getPosition(), 6, 0, null);
		// When the activity is gone, the loaded ad is destroyed instead of being handed over.
		if (!Activities.isAlive(activity)) {
			ad.destroy();
		} else if (listener != null) {
			activity.runOnUiThread(new BannerLoadedRunnable(this, ad));
		}
	}

	@Override
	public void onAdShow() {
		Logger.info(AdSdk.getTag(), Strings.decode("\\=009,]:~/0]:K6/'"));
		AdReporter.getInstance().report(requestId, AdType.BANNER, placementId, slot.getSlotId(),
				slot.getPosition(), 1, 0, null);
		// Listener calls are posted to the UI thread and dropped when the listener is null or the
		// activity is no longer alive.
		if (listener != null && Activities.isAlive(activity)) {
			activity.runOnUiThread(new BannerShowRunnable(this));
		}
	}

	@Override
	public void onAdClick() {
		Logger.info(AdSdk.getTag(), Strings.decode("\\=009,]:~/0]:[25;3"));
		AdReporter.getInstance().report(requestId, AdType.BANNER, placementId, slot.getSlotId(),
				slot.getPosition(), 2, 0, null);
		if (listener != null && Activities.isAlive(activity)) {
			activity.runOnUiThread(new BannerClickRunnable(this));
		}
	}

	@Override
	public void onAdClose() {
		Logger.info(AdSdk.getTag(), Strings.decode("\\=009,]:~/0]:[2/+9"));
		// A close goes only to the listener; nothing is reported.
		if (listener != null && Activities.isAlive(activity)) {
			activity.runOnUiThread(new BannerCloseRunnable(this));
		}
	}

	@Override
	public void onError(int code, String msg) {
		// The listener gets the sanitized message; both error reports keep the raw msg.
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.info(AdSdk.getTag(), Strings.decode("\\=009,]:~/0Y,,/,d~;/:9a") + code + Strings.decode("r~19++=79a") + displayMsg);

		AdSdk.callReportAdError(adSdk, AdType.BANNER, placementId, slot, requestId, code, msg);
		AdReporter.getInstance().report(requestId, AdType.BANNER, placementId, slot.getSlotId(),
				slot.getPosition(), 4, code, msg);
		if (listener != null && Activities.isAlive(activity)) {
			activity.runOnUiThread(new BannerErrorRunnable(this, code, displayMsg));
		}
	}
}
