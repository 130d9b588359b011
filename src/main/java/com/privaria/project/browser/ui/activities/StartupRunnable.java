package com.privaria.project.browser.ui.activities;

import android.content.SharedPreferences;

class StartupRunnable implements Runnable {

	final StartActivity startActivity;

	StartupRunnable(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public void run() {
		// Mode 0 is MODE_PRIVATE. The value is written by SwitcherFetchTask.
		SharedPreferences sp = this.startActivity.context.getSharedPreferences("personalCenter", 0);
		int flag = sp.getInt("activityStatus", 1);
		// A missing key reads as 1, so only a stored 0 skips straight to the main activity.
		if (flag != 0) {
			this.startActivity.continueStartup();
		} else {
			this.startActivity.startMainActivity();
		}
	}
}
