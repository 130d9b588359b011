/*
 * On a row click, reads the url column from the adapter's cursor and passes it to openUrl with
 * newTab false, which ends the activity. The cursor item already points at the clicked row, since
 * getItemAtPosition on a cursor adapter moves the cursor there.
 */
package com.privaria.project.browser.ui.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the URL of the clicked bookmark or history row, to load in the current tab.
 */
class BookmarksHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final BookmarksHistoryActivity bookmarksHistoryActivity;

	BookmarksHistoryItemClickListener(BookmarksHistoryActivity bookmarksHistoryActivity) {
		this.bookmarksHistoryActivity = bookmarksHistoryActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		this.bookmarksHistoryActivity.openUrl(cursor.getString(cursor.getColumnIndex("url")), false);
	}

}
