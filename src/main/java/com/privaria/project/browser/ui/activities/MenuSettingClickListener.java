/*
 * Click handler for the settings item in the menu popup. It dismisses the popup before
 * MainActivity.openPreferences runs, and the clicked view is ignored.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: the settings screen. The menu closes first.
 */
class MenuSettingClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuSettingClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.openPreferences();
	}

}
