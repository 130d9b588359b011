/*
 * Leaves the lottery logo screen for the browser's MainActivity, started with
 * FLAG_ACTIVITY_NEW_TASK. It then finishes the logo activity so the logo screen drops out of the
 * back stack.
 */
package com.privaria.project.gamecenter;

import android.content.Intent;
import android.view.View;

import com.privaria.project.browser.ui.activities.MainActivity;

class OpenMainListener implements View.OnClickListener {
	final LotteryLogoActivity activity;

	OpenMainListener(LotteryLogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, MainActivity.class)
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
