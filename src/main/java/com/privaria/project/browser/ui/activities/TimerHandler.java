/*
 * Handler on the main looper, so the hide task is stopped on the UI thread whatever thread sends
 * the message.
 */
package com.privaria.project.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 stops the bars-hide timer: the main page keeps its bars.
 */
class TimerHandler extends Handler {

	final MainActivity mainActivity;

	TimerHandler(MainActivity mainActivity) {
		super(Looper.getMainLooper());
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message code other than 0 is ignored, and nothing happens while barsHideTask is
		// still null.
		if (msg.what == 0 && this.mainActivity.barsHideTask != null) {
			this.mainActivity.barsHideTask.stop();
		}
	}
}
