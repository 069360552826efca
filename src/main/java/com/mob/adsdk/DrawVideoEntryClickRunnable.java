/*
 * Holds the clicked position so that a later run reports the click, with the callback's request
 * id, to its listener's onClick.
 */
package com.mob.adsdk;

public class DrawVideoEntryClickRunnable implements Runnable {
	public final DrawVideoEntryCallback callback;
	public final int position;

	public DrawVideoEntryClickRunnable(DrawVideoEntryCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void run() {
		callback.listener.onClick(callback.requestId, position);
	}
}
