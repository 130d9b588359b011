/*
 * Click handler for the skin item in the menu popup. It dismisses the popup before
 * MainActivity.openChangeSkin runs, and the clicked view is ignored.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: the skin screen. The menu closes first.
 */
class MenuSkinClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuSkinClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.openChangeSkin();
	}

}
