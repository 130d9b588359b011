/*
 * Click handler that holds its MainActivity and calls openBookmarksHistory on every click,
 * whatever view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Bookmark button of the URL bar: opens the bookmarks and history, whose choice comes back to be loaded.
 */
class BookmarkButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	BookmarkButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.openBookmarksHistory();
	}

}
