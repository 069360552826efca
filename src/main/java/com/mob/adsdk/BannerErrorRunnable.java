/*
 * Carries a banner failure's code and message so that, when run, they reach the callback's
 * listener with its request id.
 */
package com.mob.adsdk;

public class BannerErrorRunnable implements Runnable {
	public final BannerAdCallback callback;
	public final int code;
	public final String message;

	public BannerErrorRunnable(BannerAdCallback callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		callback.listener.onError(callback.requestId, code, message);
	}
}
