/*
 * Gives TableContentProvider the weave bookmarks table and its columns. A row's weave_parent_id
 * links it to the folder row that has that weave_id.
 */
package com.privaria.project.browser1.mobilenews.Backkom.providers;

import com.privaria.project.browser1.mobilenews.Backkom.util.Common;

/**
 * The bookmarks fetched from the weave sync server: folders and bookmarks, each naming the
 * weave id of the folder holding it (null at the top level).
 */
public class WeaveContentProvider extends TableContentProvider {

	@Override
	String getTable() {
		return Common.WEAVE_BOOKMARKS_TABLE;
	}

	@Override
	String getColumns() {
		// folder defaults to 0, so a row inserted without it is a bookmark.
		return "weave_id TEXT, weave_parent_id TEXT, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0";
	}
}
