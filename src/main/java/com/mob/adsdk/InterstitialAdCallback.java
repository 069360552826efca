/*
 * Relays interstitial ad events from an ad adapter to the app's InterstitialAdListener. Load,
 * show, click and error are reported to EventReporter with the request id, placement id and the
 * slot's platform and position id; close is only logged and forwarded. Each event is passed on
 * through its own Runnable on the activity's UI thread, and only when a listener exists and the
 * activity is alive. Errors are first sent to AdSdk.callReportAdError with the raw message, while
 * the listener gets the sanitized one.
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

// 插页广告事件回调
public class InterstitialAdCallback implements AdAdapter.InterstitialCallback {

	public final AdSdk adSdk;
	public final String requestId;
	public final String placementId;
	public final SdkConfig.AdSlot slot;
	public final AdSdk.InterstitialAdListener listener;
	public final Activity activity;

	/**
	 * The listener comes before the activity in this constructor, the reverse of the banner and
	 * draw-video callbacks, so positional arguments must follow this order.
	 */
	public InterstitialAdCallback(AdSdk adSdk, String requestId, String placementId, SdkConfig.AdSlot slot,
			AdSdk.InterstitialAdListener listener, Activity activity) {
		this.adSdk	 = adSdk;
		this.requestId	 = requestId;
		this.placementId = placementId;
		this.slot		 = slot;
		this.listener	 = listener;
		this.activity	 = activity;
	}

	@Override
	public void onAdLoaded() {
		Logger.debug(AdSdk.getTag(), Strings.text("U0*9,+*5*5=2]:~/0]:R/=:"));
		EventReporter.getInstance().report(requestId, AdTypes.INTERSTITIAL, placementId, slot.getPlatform(),
				slot.getPosId(), 6, 0, null);
		// No ad object comes with this load event, so when the activity is gone nothing is
		// destroyed and the event is simply dropped.
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new InterstitialLoadedRunnable(this));
		}
	}

	@Override
	public void onAdShow() {
		Logger.debug(AdSdk.getTag(), Strings.text("U0*9,+*5*5=2]:~/0]:K6/'"));
		EventReporter.getInstance().report(requestId, AdTypes.INTERSTITIAL, placementId, slot.getPlatform(),
				slot.getPosId(), 1, 0, null);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new InterstitialShowRunnable(this));
		}
	}

	@Override
	public void onAdClick() {
		Logger.debug(AdSdk.getTag(), Strings.text("U0*9,+*5*5=2]:~/0]:[25;3"));
		EventReporter.getInstance().report(requestId, AdTypes.INTERSTITIAL, placementId, slot.getPlatform(),
				slot.getPosId(), 2, 0, null);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new InterstitialClickRunnable(this));
		}
	}

	@Override
	public void onAdClose() {
		Logger.debug(AdSdk.getTag(), Strings.text("U0*9,+*5*5=2]:~/0]:[2/+9"));
		// Close is not reported to EventReporter.
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new InterstitialCloseRunnable(this));
		}
	}

	@Override
	public void onError(int code, String msg) {
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.debug(AdSdk.getTag(), Strings.text("U0*9,+*5*5=2]:~/0Y,,/,d~;/:9a") + code + Strings.text("r~19++=79a") + displayMsg);

		AdSdk.callReportAdError(adSdk, AdTypes.INTERSTITIAL, placementId, slot, requestId, code, msg);
		EventReporter.getInstance().report(requestId, AdTypes.INTERSTITIAL, placementId, slot.getPlatform(),
				slot.getPosId(), 4, code, msg);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new InterstitialErrorRunnable(this, code, displayMsg));
		}
	}
}
