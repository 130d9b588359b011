package com.privaria.project.browser.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "status_change": the stored activity status changed, so the toolbar, whose screen button
 * shows the user-center or lottery icon by that status, is brought up to date.
 */
class StatusReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	StatusReceiver(MainActivity paramMainActivity) {
		this.mainActivity = paramMainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mainActivity.updateToolbar();
	}
}
