/*
 * Chooses the startup path from activityStatus in the personalCenter preferences. A value of 0
 * goes straight to the main activity, and any other value runs continueStartup, including the
 * default 1 used when nothing is stored.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;

class StartupRunnable implements Runnable {

	final StartActivity startActivity;

	StartupRunnable(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public void run() {
		// The value is written by SwitcherFetchTask.
		SharedPreferences sp = this.startActivity.context.getSharedPreferences("personalCenter", Context.MODE_PRIVATE);
		int flag = sp.getInt("activityStatus", 1);
		if (flag != 0) {
			this.startActivity.continueStartup();
		} else {
			this.startActivity.startMainActivity();
		}
	}
}
