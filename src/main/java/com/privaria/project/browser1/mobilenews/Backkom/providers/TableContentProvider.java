/*
 * Subclasses give only a table name and a column list. The provider opens one SQLite database per
 * table and maps query, insert, update and delete onto it. getWhere and getWhereArgs turn a row
 * URI into an _id condition and must be used together, so the placeholder and its argument line
 * up. Cursors watch the URI they were queried with, and every write notifies the URI it was given.
 */
package com.privaria.project.browser1.mobilenews.Backkom.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A content provider over one table in a database of its own: content://AUTHORITY/TABLE is the
 * whole table, content://AUTHORITY/TABLE/ID the row with that _id. Every change is notified on the
 * table's URI, so lists showing it refresh.
 */
abstract class TableContentProvider extends ContentProvider {

	private SQLiteOpenHelper databaseHelper;

	abstract String getTable();

	/** The table's column definitions after _id. */
	abstract String getColumns();

	@Override
	public boolean onCreate() {
		// The file is named after the table, for example bookmarks.db, with schema version 1.
		databaseHelper = new SQLiteOpenHelper(getContext(), getTable() + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database file is first created, which happens on first access
				// rather than when the provider starts.
				db.execSQL("CREATE TABLE " + getTable()
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + getColumns() + ");");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static boolean isRow(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	/** The selection, limited to the URI's row when it names one. */
	private static String getWhere(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		// The parentheses keep an OR in the caller's selection inside the id limit: for row 7 and
		// the selection bookmark = 1 OR visits > 0, no row other than 7 can match.
		return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	/** The selection's arguments, led by the row id when the URI names one. */
	private static String[] getWhereArgs(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		// The id goes first, to match the _id placeholder that starts the where clause; with row 7
		// and arguments [1], the result is [7, 1]. parseId reads the last path segment, so a
		// segment that is not a number throws NumberFormatException.
		args[0] = Long.toString(ContentUris.parseId(uri));
		for (int i = 0; i < count; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		// For example vnd.android.cursor.dir/bookmarks for the whole table and
		// vnd.android.cursor.item/bookmarks for one row.
		return (isRow(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + getTable();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = databaseHelper.getReadableDatabase().query(getTable(), projection,
				getWhere(uri, selection), getWhereArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = databaseHelper.getWritableDatabase().insert(getTable(), null, values);
		// insert gives -1 on failure; null is then returned and no change is announced.
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = databaseHelper.getWritableDatabase().update(getTable(), values,
				getWhere(uri, selection), getWhereArgs(uri, selectionArgs));
		// Notified even when no row changed.
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = databaseHelper.getWritableDatabase().delete(getTable(),
				getWhere(uri, selection), getWhereArgs(uri, selectionArgs));
		notifyChange(uri);
		return count;
	}
}
