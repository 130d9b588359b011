/*
 * Wraps one read session on the browser database. open must run before either query, because
 * queryUrls uses the database that open sets, and close releases the helper afterwards. Both lists
 * come from the same one-column query on different tables.
 */
package com.privaria.project.browser.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.project.browser.sync.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the browser's stored URL lists for BrowserCache: the ad-block white list and the URL parts
 * whose pages open through the mobilizer. An empty list is a valid answer.
 */
public class DataLoader {

	private final DatabaseHelper helper;
	private SQLiteDatabase database;

	public DataLoader(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** The hosts the ad blocker leaves alone. */
	public List queryItems() {
		return queryUrls("adblock_whitelist");
	}

	/** The URL parts whose pages are opened through the mobilizer. */
	public List queryCachedItems() {
		return queryUrls("mobilize_urls");
	}

	private List queryUrls(String table) {
		List urls = new ArrayList();
		// Reads only the url column, sorted by _id. A table with no rows gives an empty list.
		Cursor cursor = database.query(table, new String[] { "url" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(0));
		}
		// The cursor is closed before returning, so it does not outlive the call.
		cursor.close();
		return urls;
	}
}
