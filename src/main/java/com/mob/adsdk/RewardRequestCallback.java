/*
 * Handles the reply to the reward verification request sent from RewardVideoCallback.onReward.
 * Only a successful response with a body whose code is 0 runs onSuccess, the reward notification;
 * any other outcome is logged. Every outcome, network failure included, then marks the request
 * finished. If the ad was closed meanwhile and the close is not yet marked handled, it also calls
 * the listener's onAdClose.
 */
package com.mob.adsdk;

import android.os.Looper;

import core.log.Logger;
import ad.model.AdResponse;
import ad.net.NetworkCallback;
import ad.net.NetworkRequest;
import ad.net.NetworkResponse;
import core.util.ActivityUtils;
import core.util.Strings;

// 激励奖励服务端校验请求的回调
public class RewardRequestCallback extends NetworkCallback<AdResponse> {
	public final RewardVideoCallback callback;
	public final Runnable	onSuccess;

	public RewardRequestCallback(RewardVideoCallback callback, Looper looper, Runnable onSuccess) {
		super(looper);
		this.callback	= callback;
		this.onSuccess	= onSuccess;
	}

	@Override
	public void onResponse(NetworkRequest request, NetworkResponse<AdResponse> response) {
		if (!response.isSuccessful()) {
			Logger.error(AdSdk.getTag(), Strings.text(",9./,*d~;/:9a") + response.getMessage());
		} else if (response.getBody() == null) {
			Logger.error(AdSdk.getTag(), Strings.text(",9./,*d~</:%a0)22"));
		} else if (response.getBody().getCode() != 0) {
			Logger.error(AdSdk.getTag(),
					Strings.text(",9./,*d~9,,[/:9a") + response.getBody().getCode()
							+ Strings.text("~9,,Q+7a") + response.getBody().getMessage());
		} else {
			onSuccess.run();
		}
		// Set before the close check, so an onAdClose that comes later sees the request as
		// finished and posts the close itself.
		RewardVideoCallback.setRequestFinished(callback, true);
		if (RewardVideoCallback.isClosed(callback) && !RewardVideoCallback.isCloseHandled(callback)
				&& callback.listener != null && ActivityUtils.isAlive(callback.activity)) {
			callback.listener.onAdClose(callback.requestId);
		}
	}

	@Override
	public void onFailure(NetworkRequest request, Throwable error) {
		// A cancelled request is not logged but still marks the request finished.
		if (!request.isCanceled())
			Logger.error(AdSdk.getTag(), Strings.text(",9./,*d~") + error.getMessage());
		RewardVideoCallback.setRequestFinished(callback, true);
		if (RewardVideoCallback.isClosed(callback) && !RewardVideoCallback.isCloseHandled(callback)
				&& callback.listener != null && ActivityUtils.isAlive(callback.activity))
			callback.listener.onAdClose(callback.requestId);
	}
}
