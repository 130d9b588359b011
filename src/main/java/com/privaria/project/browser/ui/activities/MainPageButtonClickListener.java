/*
 * Calls showMainPage with 0 on the held MainActivity for each click, whatever view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Main-page button: leaves the web page for the main page, as Back does.
 */
class MainPageButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MainPageButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showMainPage(0);
	}

}
