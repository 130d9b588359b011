/*
 * Click handler for the back button. It delegates entirely to MainActivity.goBackPage and ignores
 * which view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Back button: the previous page of the current tab.
 */
class PreviousButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	PreviousButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.goBackPage();
	}

}
