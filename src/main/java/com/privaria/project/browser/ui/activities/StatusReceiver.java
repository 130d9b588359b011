/*
 * Broadcast receiver that makes MainActivity's midPage redraw on every delivery, whatever the
 * intent carries. onReceive runs on the main thread, so the view refresh happens there.
 */
package com.privaria.project.browser.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "status_change", which the download service sends when a game's download changes: the game
 * grid redraws with the new states and progress.
 */
class StatusReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	StatusReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mainActivity.midPage.refreshView();
	}
}
