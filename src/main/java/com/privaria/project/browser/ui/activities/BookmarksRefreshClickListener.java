/*
 * Forwards each click to refreshBookmarks on the WeaveBookmarksListActivity passed to the
 * constructor, and keeps no other state.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

class BookmarksRefreshClickListener implements View.OnClickListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	BookmarksRefreshClickListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onClick(View v) {
		this.bookmarksActivity.refreshBookmarks();
	}

}
