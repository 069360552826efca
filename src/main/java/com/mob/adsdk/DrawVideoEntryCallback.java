/*
 * Relays draw-video entry events from an ad adapter's full-screen callback to the app's
 * DrawVideoEntryListener. Load, error and item click are each logged and reported to EventReporter
 * with the request, placement and slot identifiers. Each is then posted as a Runnable on the
 * activity's UI thread when a listener exists and the activity is alive. Errors here go to
 * EventReporter only, not to AdSdk.callReportAdError, and a loaded entry is not destroyed when the
 * activity has gone.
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

// Draw视频入口事件回调
public class DrawVideoEntryCallback implements AdAdapter.FullScreenCallback {

	public final AdSdk adSdk;
	public final String requestId;
	public final String placementId;
	public final SdkConfig.AdSlot slot;
	public final Activity activity;
	public final AdSdk.DrawVideoEntryListener listener;

	public DrawVideoEntryCallback(AdSdk adSdk, String requestId, String placementId, SdkConfig.AdSlot slot,
			Activity activity, AdSdk.DrawVideoEntryListener listener) {
		this.adSdk 		= adSdk;
		this.requestId		= requestId;
		this.placementId	= placementId;
		this.slot			= slot;
		this.activity		= activity;
		this.listener		= listener;
	}

	@Override
	public void onAdLoaded(AdSdk.DrawVideoEntry entry) {
		Logger.debug(AdSdk.getTag(), Strings.text("Z,='H5:9/Y0*,%~/0R/=:"));

		EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO_ENTRY,
				placementId, slot.getPlatform(), slot.getPosId(), 6, 0, null);
		if (ActivityUtils.isAlive(activity) && listener != null) {
			activity.runOnUiThread(new DrawVideoEntryLoadedRunnable(this, entry));
		}
	}

	@Override
	public void onError(int code, String msg) {
		// Only the log and the listener get the sanitized message; EventReporter gets the raw msg.
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.debug(AdSdk.getTag(), Strings.text("Z,='H5:9/Y0*,%~/0Y,,/,d~;/:9a") + code + Strings.text("r~19++=79a") + displayMsg);

		EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO_ENTRY,
				placementId, slot.getPlatform(), slot.getPosId(), 4, code, msg);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new DrawVideoEntryErrorRunnable(this, code, displayMsg));
		}
	}

	@Override
	public void onItemClick(int position) {
		Logger.debug(AdSdk.getTag(), Strings.text("Z,='H5:9/Y0*,%~/0[25;3d~./+a") + position);

		// The click position reaches the log and the listener but not the report.
		EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO_ENTRY,
				placementId, slot.getPlatform(), slot.getPosId(), 2, 0, null);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new DrawVideoEntryClickRunnable(this, position));
		}
	}
}
