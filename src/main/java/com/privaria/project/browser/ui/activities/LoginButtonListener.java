/*
 * Opens the game center LoginActivity on click. The intent is built from the stored MainActivity,
 * but it is started through the static MainActivity.instance.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Intent;
import android.view.View;

import com.privaria.project.gamecenter.LoginActivity;

class LoginButtonListener implements View.OnClickListener {
	final MainActivity mainActivity;

	LoginButtonListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.mainActivity, LoginActivity.class);
		MainActivity.instance.startActivity(intent);
	}
}
