/*
 * Forwards each button click to handleBookmarksButton on the WeaveBookmarksListActivity it was
 * built with, and holds no state of its own.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

class BookmarksButtonListener implements View.OnClickListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	BookmarksButtonListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onClick(View v) {
		this.bookmarksActivity.handleBookmarksButton();
	}

}
