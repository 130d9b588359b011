/*
 * On click, builds an intent for LoginActivity with the stored MainActivity as context and starts
 * it through the static MainActivity.instance.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Intent;
import android.view.View;

import com.privaria.project.gamecenter.LoginActivity;

class LoginClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	LoginClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.mainActivity, LoginActivity.class);
		MainActivity.instance.startActivity(intent);
	}

}
