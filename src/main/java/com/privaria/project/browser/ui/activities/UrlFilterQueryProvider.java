/*
 * Filter query provider for the URL field's suggestion adapter. Each call runs a fresh provider
 * query for the current text.
 */
package com.privaria.project.browser.ui.activities;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;

/**
 * URL suggestions for the typed text, from the bookmarks and the history.
 */
class UrlFilterQueryProvider implements FilterQueryProvider {

	final MainActivity mainActivity;

	UrlFilterQueryProvider(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		// A null constraint is passed on as null rather than turned into the string "null", and
		// the resulting cursor goes to the adapter.
		return BookmarksProviderWrapper.getUrlSuggestions(this.mainActivity.getContentResolver(),
				constraint != null ? constraint.toString() : null);
	}
}
