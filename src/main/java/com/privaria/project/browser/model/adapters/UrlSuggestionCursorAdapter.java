/*
 * Adds nothing to SimpleCursorAdapter: each row binds the given from columns to the given view ids
 * in the layout.
 */
package com.privaria.project.browser.model.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * The URL bar's suggestion list: one row per bookmark or visited page, from the cursor that the
 * filter query provider returns (_id, URL_SUGGESTION_TITLE, URL_SUGGESTION_URL).
 */
public class UrlSuggestionCursorAdapter extends SimpleCursorAdapter {

	public UrlSuggestionCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
	}
}
