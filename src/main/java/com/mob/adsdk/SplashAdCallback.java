/*
 * Relays splash ad events from an ad adapter to the app's SplashAdListener, reporting load, show,
 * click and error to EventReporter. A shared timedOut flag gates everything after the report: once
 * it is set, nothing is forwarded. Otherwise each event cancels the timeout task on AdSdk's
 * handler and posts its own Runnable to the UI thread when a listener exists and the activity is
 * alive. An error while the load is still pending, with retries and time left, restarts the load
 * with the same container, skip view and timeout instead of reaching the listener.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.adapter.AdAdapter;
import core.manager.AdManager;
import core.manager.EventReporter;
import core.log.Logger;
import core.config.SdkConfig;
import core.constant.AdTypes;
import core.util.ActivityUtils;
import core.util.IdGenerator;
import core.util.Strings;

// 开屏广告事件回调
public class SplashAdCallback implements AdAdapter.SplashCallback {

	public final AdSdk			adSdk;
	/**
	 * Shared one-element flag cleared by load, show, click and dismiss, even after a timeout;
	 * onError retries only while it is still set.
	 */
	public final boolean[]		pending;
	public final String			requestId;
	public final String 			placementId;
	public final SdkConfig.AdSlot 	slot;
	/**
	 * Shared one-element flag that this class only reads; once true, events are still logged but
	 * neither forwarded nor allowed to cancel the timeout task or retry.
	 */
	public final boolean[]    timedOut;
	public final Runnable			timeoutTask;
	public final AdSdk.SplashAdListener listener;
	public final Activity			activity;
	public final int    retriesLeft;
	public final long				deadline;
	public final ViewGroup			container;
	public final View				skipView;
	/**
	 * Passed unchanged to each retry together with the container and skip view.
	 */
	public final long 				timeoutMillis;

	public SplashAdCallback(AdSdk adSdk, boolean[] pending, String requestId, String placementId, SdkConfig.AdSlot slot,
			boolean[] timedOut, Runnable timeoutTask, AdSdk.SplashAdListener listener, Activity activity, int retriesLeft,
			long deadline, ViewGroup container, View skipView, long timeoutMillis) {
		this.adSdk			= adSdk;
		this.pending		= pending;
		this.requestId		= requestId;
		this.placementId	= placementId;
		this.slot			= slot;
		this.timedOut		= timedOut;
		this.timeoutTask	= timeoutTask;
		this.listener		= listener;
		this.activity		= activity;
		this.retriesLeft	= retriesLeft;
		this.deadline		= deadline;
		this.container		= container;
		this.skipView		= skipView;
		this.timeoutMillis	= timeoutMillis;
	}

	@Override
	public void onAdLoaded() {
		Logger.debug(AdSdk.getTag(), Strings.text("K.2=+6]:~/0]:R/=:"));
		pending[0] = false;
		EventReporter.getInstance().report(requestId, AdTypes.SPLASH, placementId, slot.getPlatform(),
				slot.getPosId(), 6, 0, null);
		if (timedOut[0]) return;
		AdSdk.getHandler(adSdk).removeCallbacks(timeoutTask);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new SplashLoadedRunnable(this));
		}
	}

	@Override
	public void onAdShow() {
		Logger.debug(AdSdk.getTag(), Strings.text("K.2=+6]:~/0]:K6/'"));
		pending[0] = false;
		EventReporter.getInstance().report(requestId, AdTypes.SPLASH, placementId, slot.getPlatform(),
				slot.getPosId(), 1, 0, null);
		if (timedOut[0]) return;
		AdSdk.getHandler(adSdk).removeCallbacks(timeoutTask);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new SplashShowRunnable(this));
		}
	}

	@Override
	public void onAdClick() {
		Logger.debug(AdSdk.getTag(), Strings.text("K.2=+6]:~/0]:[25;3"));
		pending[0] = false;
		EventReporter.getInstance().report(requestId, AdTypes.SPLASH, placementId, slot.getPlatform(),
				slot.getPosId(), 2, 0, null);
		if (timedOut[0]) return;
		AdSdk.getHandler(adSdk).removeCallbacks(timeoutTask);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new SplashClickRunnable(this));
		}
	}

	@Override
	public void onAdDismiss() {
		Logger.debug(AdSdk.getTag(), Strings.text("K.2=+6]:~/0]:Z5+15++"));
		// Dismiss is the one event not sent to EventReporter.
		pending[0] = false;
		if (timedOut[0]) return;
		AdSdk.getHandler(adSdk).removeCallbacks(timeoutTask);
		if (listener != null && ActivityUtils.isAlive(activity)) {
			activity.runOnUiThread(new SplashDismissRunnable(this));
		}
	}

	@Override
	public void onError(int code, String msg) {
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.debug(AdSdk.getTag(), Strings.text("K.2=+6]:~/0Y,,/,d~;/:9a") + code + Strings.text("r~19++=79a") + displayMsg);

		AdSdk.callReportAdError(adSdk, AdTypes.SPLASH, placementId, slot, requestId, code, msg);
		EventReporter.getInstance().report(requestId, AdTypes.SPLASH, placementId, slot.getPlatform(),
				slot.getPosId(), 4, code, msg);

		if (timedOut[0]) return;
		AdSdk.getHandler(this.adSdk).removeCallbacks(timeoutTask);

		// 仍在等待且有剩余重试次数和时间时重新请求
		if (pending[0] && this.retriesLeft > 1 && System.currentTimeMillis() < this.deadline
				&& AdManager.getInstance().canRetry(this.placementId)) {
			// For example, retriesLeft 2 with pending set, time left before the deadline and
			// canRetry true restarts the load with retriesLeft 1 and a new request id; an error
			// there goes to the listener. Unlike the rewarded flow, giving up resets no SDK state
			// here.
			pending[0] = false;
			AdSdk.callLoadSplashWithTimeout(this.adSdk, this.activity, IdGenerator.next(), this.placementId,
					this.container, this.skipView, this.timeoutMillis, this.listener, this.retriesLeft - 1, this.deadline);
		} else if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new SplashErrorRunnable(this, code, displayMsg));
		}
	}
}
