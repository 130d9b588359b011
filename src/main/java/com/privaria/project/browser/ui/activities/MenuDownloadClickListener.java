/*
 * Click handler for the downloads item in the browser's menu popup. It dismisses the popup and
 * then asks MainActivity to open the downloads screen.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: the downloads screen. The menu closes first.
 */
class MenuDownloadClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuDownloadClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.openDownloads();
	}

}
