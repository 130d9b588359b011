/*
 * Launcher activity that defers its startup through the UI thread's message queue and then
 * continues in a SwitcherFetchTask. Both of its exits call finish, so Back never returns to this
 * screen.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.privaria.project.gamecenter.LotteryLogoActivity;

/**
 * The launcher. A stored activity status 0 opens the browser at once; otherwise the switcher decides,
 * and status 1 shows the lottery page once before the browser.
 */
public class StartActivity extends Activity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Posting runs StartupRunnable only after onCreate has returned, not during it.
		new Handler().post(new StartupRunnable(this));
	}

	void continueStartup() {
		// The task runs off the UI thread and receives this activity as its context.
		new SwitcherFetchTask(this).execute(context);
	}

	/**
	 * Whether the lottery page has been shown once already.
	 */
	boolean isPreMainStepDone() {
		return getSharedPreferences("personalCenter", MODE_PRIVATE).getBoolean("preMainStepDone", false);
	}

	void startPreMainStep() {
		// The flag is committed synchronously before the lottery page starts, so any later launch
		// reads isPreMainStepDone as true.
		getSharedPreferences("personalCenter", MODE_PRIVATE).edit().putBoolean("preMainStepDone", true).commit();
		startActivity(new Intent(this, LotteryLogoActivity.class));
		finish();
	}

	void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
