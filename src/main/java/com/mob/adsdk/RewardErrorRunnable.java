/*
 * Captures a reward video failure's code and message; run forwards them with the callback's
 * request id to onError.
 */
package com.mob.adsdk;

public class RewardErrorRunnable implements Runnable {
	public final RewardVideoCallback callback;
	public final int code;
	public final String message;

	public RewardErrorRunnable(RewardVideoCallback callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		callback.listener.onError(callback.requestId, code, message);
	}
}
