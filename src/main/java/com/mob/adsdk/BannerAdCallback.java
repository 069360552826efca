/*
 * Receives banner ad events from an ad adapter, reports load, show, click and error to the shared
 * EventReporter with the request id, placement id and the slot's platform and position id, and
 * forwards every event to the app's BannerAdListener. Forwarding goes through a per-event Runnable
 * posted with runOnUiThread, and happens only when a listener was given and ActivityUtils says the
 * activity is still alive. Errors are also passed to AdSdk.callReportAdError before the
 * EventReporter report.
 */
package com.mob.adsdk;

import android.app.Activity;

import ad.adapter.AdAdapter;
import core.manager.EventReporter;
import core.log.Logger;
import core.config.SdkConfig;
import core.constant.AdTypes;
import core.util.ActivityUtils;
import core.util.Strings;

// banner广告事件回调
public class BannerAdCallback implements AdAdapter.BannerCallback {

	public final AdSdk adSdk;
	public final String      requestId;
	public final String placementId;
	public final SdkConfig.AdSlot		slot;
	public final Activity					activity;
	/**
	 * May be null; every event method checks it before posting anything to the UI thread.
	 */
	public final AdSdk.BannerAdListener		listener;

	public BannerAdCallback(AdSdk adSdk, String requestId, String placementId, SdkConfig.AdSlot slot, Activity activity,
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
		Logger.debug(AdSdk.getTag(), Strings.text("\\=009,]:~/0]:R/=:"));
		EventReporter.getInstance().report(requestId, AdTypes.BANNER, placementId, slot.getPlatform(),
				slot.getPosId(), 6, 0, null);
		// A loaded ad that arrives after the activity has gone is destroyed instead of handed
		// over; with a live activity but no listener it is neither destroyed nor delivered.
		if (!ActivityUtils.isAlive(activity)) {
			ad.destroy();
		} else if (listener != null) {
			activity.runOnUiThread(new BannerLoadedRunnable(this, ad));
		}
	}

	@Override
	public void onAdShow() {
		Logger.debug(AdSdk.getTag(), Strings.text("\\=009,]:~/0]:K6/'"));
		EventReporter.getInstance().report(requestId, AdTypes.BANNER, placementId, slot.getPlatform(),
				slot.getPosId(), 1, 0, null);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new BannerShowRunnable(this));
		}
	}

	@Override
	public void onAdClick() {
		Logger.debug(AdSdk.getTag(), Strings.text("\\=009,]:~/0]:[25;3"));
		EventReporter.getInstance().report(requestId, AdTypes.BANNER, placementId, slot.getPlatform(),
				slot.getPosId(), 2, 0, null);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new BannerClickRunnable(this));
		}
	}

	@Override
	public void onAdClose() {
		Logger.debug(AdSdk.getTag(), Strings.text("\\=009,]:~/0]:[2/+9"));
		// Close is only logged and forwarded; no EventReporter report is made for it.
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new BannerCloseRunnable(this));
		}
	}

	@Override
	public void onError(int code, String msg) {
		// The sanitized text is what the log and listener see, while the raw msg goes to both
		// error reports.
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.debug(AdSdk.getTag(), Strings.text("\\=009,]:~/0Y,,/,d~;/:9a") + code + Strings.text("r~19++=79a") + displayMsg);

		AdSdk.callReportAdError(adSdk, AdTypes.BANNER, placementId, slot, requestId, code, msg);
		EventReporter.getInstance().report(requestId, AdTypes.BANNER, placementId, slot.getPlatform(),
				slot.getPosId(), 4, code, msg);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new BannerErrorRunnable(this, code, displayMsg));
		}
	}
}
