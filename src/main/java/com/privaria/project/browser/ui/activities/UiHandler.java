/*
 * Handler on the main looper that ignores the message's contents. Any message, sent from any
 * thread, triggers a full refreshUiState on the UI thread.
 */
package com.privaria.project.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the activity's views up to date with the current tab, on the UI thread.
 */
class UiHandler extends Handler {

	final MainActivity mainActivity;

	UiHandler(MainActivity mainActivity) {
		super(Looper.getMainLooper());
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.mainActivity.refreshUiState();
	}
}
