/*
 * Dismisses menuPopup before openBookmarksHistory, so the popup is closed by the time the
 * bookmarks and history screen starts.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: bookmarks and history. The menu closes first.
 */
class MenuBookmarkClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuBookmarkClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.openBookmarksHistory();
	}

}
