/*
 * Converter that turns a picked suggestion row into the text the field shows.
 */
package com.privaria.project.browser.ui.activities;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * A picked URL suggestion puts its URL in the field.
 */
class UrlCursorToStringConverter implements SimpleCursorAdapter.CursorToStringConverter {

	final MainActivity mainActivity;

	UrlCursorToStringConverter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// getColumnIndex returns -1 when the column is absent, so the suggestion cursor must
		// include URL_SUGGESTION_URL.
		return cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_URL"));
	}
}
