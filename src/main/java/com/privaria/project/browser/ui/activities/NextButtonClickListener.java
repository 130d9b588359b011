/*
 * Click handler for the forward button. It delegates entirely to MainActivity.goForwardPage and
 * ignores which view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Forward button: the next page of the current tab.
 */
class NextButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	NextButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.goForwardPage();
	}

}
