package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Main-page button: leaves the web page for the main page, as Back does.
 */
class MainPageButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MainPageButtonClickListener(MainActivity paramMainActivity) {
		this.mainActivity = paramMainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showMainPage(0);
	}

}
