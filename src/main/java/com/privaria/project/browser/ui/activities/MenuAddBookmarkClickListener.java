/*
 * Dismisses menuPopup before openEditBookmark, so the popup is closed by the time the edit screen
 * starts.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Menu item: add the current page as a bookmark. The menu closes first.
 */
class MenuAddBookmarkClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MenuAddBookmarkClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.menuPopup.dismiss();
		this.mainActivity.openEditBookmark();
	}

}
