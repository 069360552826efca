/*
 * Tracks one rewarded-video load and relays its events to the app's RewardVideoAdListener through
 * Runnables posted on the activity's UI thread, reporting most of them to EventReporter. Most
 * events clear the shared pending flag and the SDK's reward-loading state and cancel the timeout
 * task. When the SDK config asks for server verification, a reward is delivered only after
 * RewardRequestCallback gets a good reply, and the rewarded, requestFinished and closed flags hold
 * the close back until that reply settles. Errors may restart the load with one fewer retry.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.util.Base64;

import ad.adapter.AdAdapter;
import core.manager.AdManager;
import core.manager.EventReporter;
import ad.config.ServerConfig;
import ad.crypto.Crypto;
import ad.json.JsonSerializer;
import core.log.Logger;
import ad.model.AdRequest;
import core.config.SdkConfig;
import core.constant.AdTypes;
import core.util.ActivityUtils;
import ad.util.Networking;
import core.util.IdGenerator;
import core.util.Strings;

// 激励视频广告事件回调
public class RewardVideoCallback implements AdAdapter.RewardCallback {

	public final AdSdk adSdk;
	/**
	 * One-element array so the waiting flag can be shared with code outside this object; every
	 * event except onError clears it, and onError reads it to decide on a retry.
	 */
	public final boolean[]    	pending;
	/**
	 * Removed from AdSdk's handler on each event, onError included, so it does not fire once the
	 * adapter has answered.
	 */
	public final Runnable 		timeoutTask;
	public final String			requestId;
	public final String 			placementId;
	public final SdkConfig.AdSlot 	slot;
	public final AdSdk.RewardVideoAdListener        listener;
	public final Activity			activity;
	/**
	 * A retry happens only while this is above 1 and passes it on less one; starting at 3, the
	 * loads see 3, 2 and 1, and an error at 1 goes to the listener.
	 */
	public final int 	retriesLeft;
	public final long	deadline;
	public final boolean		vertical;
	/**
	 * Set by onReward; with server verification on, a true value holds back the close in onAdClose
	 * until the verification request is finished.
	 */
	public boolean rewarded       = false;
	/**
	 * Written through setRequestFinished by RewardRequestCallback once the verification reply or
	 * failure arrives.
	 */
	public boolean requestFinished = false;
	public boolean videoCompleted = false;
	/**
	 * Set by onAdClose; RewardRequestCallback reads it, with closeHandled, to decide whether to
	 * post the close itself.
	 */
	public boolean closed         = false;
	public boolean closeHandled   = false;

	public RewardVideoCallback(AdSdk adSdk, boolean[] pending, Runnable timeoutTask, String requestId, String placementId,
			SdkConfig.AdSlot slot, AdSdk.RewardVideoAdListener listener, Activity activity, int retriesLeft, long deadline,
			boolean vertical) {
		this.adSdk = adSdk;
		this.pending = pending;
		this.timeoutTask = timeoutTask;
		this.requestId = requestId;
		this.placementId = placementId;
		this.slot = slot;
		this.listener = listener;
		this.activity = activity;
		this.retriesLeft = retriesLeft;
		this.deadline = deadline;
		this.vertical = vertical;
	}

	public static boolean setRequestFinished(RewardVideoCallback callback, boolean requestFinished) {
		callback.requestFinished = requestFinished;
		return requestFinished;
	}

	public static boolean isCloseHandled(RewardVideoCallback callback) {
		return callback.closeHandled;
	}

	public static boolean isClosed(RewardVideoCallback callback) {
		return callback.closed;
	}

	public static boolean setCloseHandled(RewardVideoCallback callback, boolean closeHandled) {
		callback.closeHandled = closeHandled;
		return closeHandled;
	}

	@Override
	public void onVideoCached() {
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0H5:9/[=;69:"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new RewardCachedRunnable(this));
		}
	}

	@Override
	public void onAdShow() {
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0]:K6/'"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 1, 0, null);
		SdkConfig sdkConfig = AdManager.getInstance().getSdkConfig();
		// A null activity-name list admits any activity; otherwise the activity is added to
		// AdSdk's activity collection only if its class name is listed, and only while it is
		// alive.
		if (sdkConfig.getActivityNames() == null || sdkConfig.getActivityNames().contains(activity.getClass().getName())) {
			if (ActivityUtils.isAlive(activity)) AdSdk.getActivities(this.adSdk).add(this.activity);
		}
		if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new RewardShowRunnable(this));
		}
	}

	@Override
	public void onVideoComplete() {
		this.videoCompleted = true;
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0H5:9/[/1.29*9"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 5, 0, null);
		if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new RewardCompleteRunnable(this));
		}
	}

	@Override
	public void onAdClick() {
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0]:[25;3"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 2, 0, null);
		if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new RewardClickRunnable(this));
		}
	}

	@Override
	public void onAdClose() {
		// Set before anything else so that a verification reply arriving later knows the ad is
		// already closed.
		this.closed = true;
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0]:[2/+9"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		// The close is posted now unless a reward awaits server verification: with rewarded true,
		// server verify on and requestFinished false, it is skipped here and RewardRequestCallback
		// posts it when the reply or failure comes.
		if (!this.rewarded || !AdManager.getInstance().getSdkConfig().isServerVerify() || this.requestFinished) {
			if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
				activity.runOnUiThread(new RewardAdCloseRunnable(this));
			}
		}
		// 视频播放完成但未获得奖励
		if (!this.rewarded && this.videoCompleted) {
			// A completed video without a reward is reported as an ad error with code -9999 and no
			// message.
			AdSdk.callReportAdError(this.adSdk, AdTypes.REWARD_VIDEO, placementId, slot, requestId, -9999, null);
		}
	}

	@Override
	public void onReward(String transaction) {
		this.rewarded = true;
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0L9'=,:"));
		pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 3, 0, null, Strings.text("*,=0+U:"), transaction);
		// Runs at once without server verification, or as RewardRequestCallback's onSuccess after
		// a good reply.
		Runnable notifyReward = new RewardNotifyRunnable(this);
		SdkConfig sdkConfig = AdManager.getInstance().getSdkConfig();
		if (sdkConfig.isServerVerify()) {
			AdRequest request = new AdRequest();
			request.setUserId(AdSdk.readConfig(this.adSdk).getUserId());
			request.setRequestId(requestId);
			request.setAdType(AdTypes.REWARD_VIDEO);
			request.setPlacementId(placementId);
			request.setSlotId(slot.getPlatform());
			request.setPosition(slot.getPosId());
			request.setEventType(3);

			JsonSerializer serializer = new JsonSerializer();
			// The request is serialized to JSON, Base64-encoded without line wraps, encrypted with
			// Crypto and Base64-encoded again; getBytes without a charset uses the platform
			// default.
			byte[] jsonBytes = serializer.serialize(request).getBytes();
			String plaintext = Base64.encodeToString(jsonBytes, Base64.NO_WRAP);
			byte[] encrypted = Crypto.encrypt(plaintext);
			String encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP);

			// Sent to the server base URL plus a fixed path and Crypto.getPath(), with the reply
			// handled on the activity's main looper.
			Networking.getInstance().send(null,
					ServerConfig.getInstance().getBaseUrl() + Strings.text("o/.90o,.")
							+ Crypto.getPath(), null, null,
					encoded.getBytes(), Strings.text("*9&*o.2=50"),
					new RewardRequestCallback(this, activity.getMainLooper(), notifyReward));
		} else {
			notifyReward.run();
		}
	}

	@Override
	public void onAdLoaded() {
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0]:R/=:"));
		this.pending[0] = false;
		AdSdk.setRewardLoading(this.adSdk, false);
		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 6, 0, null);
		if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
			activity.runOnUiThread(new RewardLoadedRunnable(this));
		}
	}

	@Override
	public void onError(int code, String msg) {
		String displayMsg = AdSdk.sanitizeMessageOf(adSdk, msg);
		Logger.debug(AdSdk.getTag(), Strings.text("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + code + Strings.text("r~19++=79a") + displayMsg);

		AdSdk.callReportAdError(this.adSdk, AdTypes.REWARD_VIDEO, placementId, slot, requestId, code, msg);

		AdSdk.getHandler(this.adSdk).removeCallbacks(this.timeoutTask);
		EventReporter.getInstance().report(requestId, AdTypes.REWARD_VIDEO, placementId, slot.getPlatform(),
				slot.getPosId(), 4, code, msg);

		// 仍在等待且有剩余重试次数和时间时重新请求
		if (this.pending[0] && this.retriesLeft > 1 && System.currentTimeMillis() < this.deadline
				&& AdManager.getInstance().canRetry(this.placementId)) {
			// Reached when, for example, pending is still true, retriesLeft is 2, the deadline is
			// ahead and canRetry is true: the load restarts with retriesLeft 1, and an error on
			// that load falls through to the else branch.
			this.pending[0] = false;
			// The retry keeps vertical and the shared deadline, with a new request id and one
			// fewer retry.
			AdSdk.callLoadRewardVideoTimed(this.adSdk, this.activity, IdGenerator.next(), this.placementId,
					this.vertical, this.listener, this.retriesLeft - 1, this.deadline);
		} else {
			// Giving up resets the last reward request time to 0 and the loading state before
			// telling the listener.
			AdSdk.setLastRewardRequestTime(this.adSdk, 0L);
			AdSdk.setRewardLoading(this.adSdk, false);
			if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
				activity.runOnUiThread(new RewardErrorRunnable(this, code, displayMsg));
			}
		}
	}
}
