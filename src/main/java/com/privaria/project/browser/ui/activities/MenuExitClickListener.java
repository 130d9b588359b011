/*
 * Click handler for the exit item in the menu popup. It dismisses the popup before
 * MainActivity.exitBrowser runs, and the clicked view is ignored.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: exit the browser. The menu closes first.
 */
class MenuExitClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuExitClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.exitBrowser();
	}

}
