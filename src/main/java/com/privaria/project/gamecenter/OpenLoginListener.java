/*
 * Switches from the lottery logo screen to the login screen and finishes the logo activity, so
 * pressing back does not return to it.
 */
package com.privaria.project.gamecenter;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener {
	final LotteryLogoActivity activity;

	OpenLoginListener(LotteryLogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
