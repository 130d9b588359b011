/*
 * Click handler bound to one WeaveBookmarksListActivity; every click calls its clearBookmarks,
 * whatever view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Forwards clicks to clearBookmarks.
 */
class ClearBookmarksClickListener implements View.OnClickListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	ClearBookmarksClickListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onClick(View v) {
		this.bookmarksActivity.clearBookmarks();
	}

}
