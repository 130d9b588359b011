/*
 * Click handler that leaves full-screen mode. Its only call is setBarsShown(true), which reverses
 * the setBarsShown(false) that the toolbar's screen button makes.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * The button of the full-screen popup: the bars show again and the popup closes.
 */
class MorePopupFullScreenClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MorePopupFullScreenClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Passes true, unlike the screen button's full-screen listeners, which pass false.
		this.mainActivity.setBarsShown(true);
	}

}
