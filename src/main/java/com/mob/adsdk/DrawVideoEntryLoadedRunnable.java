/*
 * Holds a loaded draw video entry so that, when run, it reaches the callback's listener through
 * onLoad with the request id.
 */
package com.mob.adsdk;

public class DrawVideoEntryLoadedRunnable implements Runnable {
	public final DrawVideoEntryCallback callback;
	public final AdSdk.DrawVideoEntry entry;

	public DrawVideoEntryLoadedRunnable(DrawVideoEntryCallback callback, AdSdk.DrawVideoEntry entry) {
		this.callback = callback;
		this.entry = entry;
	}

	@Override
	public void run() {
		callback.listener.onLoad(callback.requestId, entry);
	}
}
