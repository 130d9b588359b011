/*
 * Gives TableContentProvider the bookmarks table name and its columns; the table is created in a
 * database file named after it.
 */
package com.privaria.project.browser1.mobilenews.Backkom.providers;

import com.privaria.project.browser1.mobilenews.Backkom.util.Common;

/**
 * The app's own bookmarks and history, one row per URL, with the columns of Android's browser
 * provider: a row is a bookmark when "bookmark" is 1 and in the history once "visits" is above 0.
 */
public class BookmarksContentProvider extends TableContentProvider {

	@Override
	String getTable() {
		return Common.BOOKMARKS_TABLE;
	}

	@Override
	String getColumns() {
		// visits and bookmark default to 0, so a row inserted without them is neither a bookmark
		// nor in the history.
		return "title TEXT, url TEXT, visits INTEGER NOT NULL DEFAULT 0, date INTEGER, created INTEGER, "
				+ "bookmark INTEGER NOT NULL DEFAULT 0, favicon BLOB";
	}
}
