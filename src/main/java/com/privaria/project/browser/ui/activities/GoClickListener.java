package com.privaria.project.browser.ui.activities;

import android.view.View;

class GoClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	GoClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Passes true, unlike the reload and refresh buttons, which pass false.
		this.mainActivity.updateMenu(true);
	}

}
