/*
 * Wraps ContentResolver calls on one bookmarks table and on a separate weave bookmarks table.
 * Every bookmark and history method works out its URI when it runs, through getBookmarksUri, so a
 * setBookmarksSource call changes the table for all later calls. One row per URL carries both a
 * bookmark flag and a visit count. For that reason setAsBookmark and updateHistory look for the
 * URL's row before inserting one, and the readers pick rows by bookmark = 1 or visits > 0. The
 * weave methods list a folder by parent id, rebuild a WeaveBookmark from a row, insert one record
 * or delete them all.
 */
package com.privaria.project.browser.providers;

import java.io.ByteArrayOutputStream;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.privaria.project.browser.sync.model.WeaveBookmark;
import com.privaria.project.browser.utils.Common;

/**
 * Reads and writes the bookmarks and history of the chosen source, and the weave bookmarks.
 * Both sources have the columns of Android's browser provider (title, url, visits, date, created,
 * bookmark, favicon), one row per URL.
 */
public class BookmarksProviderWrapper {

	/**
	 * STOCK picks the fixed system URI; INTERNAL builds the URI from the Common authority and
	 * table constants.
	 */
	public enum BookmarksSource {
		STOCK, INTERNAL
	}

	/** Android's own browser provider. */
	private static final Uri STOCK_BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");

	/**
	 * Projection shared by the bookmark and history lists; the adapter finds its columns by name,
	 * so the order here is not relied on.
	 */
	private static final String[] BOOKMARK_COLUMNS = { "_id", "title", "url", "favicon" };

	/**
	 * Order matters: getWeaveBookmarkById reads these by position, 1 to 5, as weave id, parent id,
	 * title, URL and folder flag.
	 */
	private static final String[] WEAVE_COLUMNS = { "_id", "weave_id", "weave_parent_id", "title", "url", "folder" };

	/** Folders first, then by title. */
	private static final String WEAVE_ORDER = "folder DESC, title COLLATE NOCASE";

	/**
	 * Static, so one setting serves every caller in the process; INTERNAL until setBookmarksSource
	 * is called, and the field is not synchronized.
	 */
	private static BookmarksSource bookmarksSource = BookmarksSource.INTERNAL;

	public static void setBookmarksSource(BookmarksSource source) {
		bookmarksSource = source;
	}

	private static Uri getBookmarksUri() {
		if (bookmarksSource == BookmarksSource.STOCK) {
			return STOCK_BOOKMARKS_URI;
		}
		// Built anew on each call from the Common constants, so it always matches the current
		// source.
		return Uri.parse("content://" + Common.BOOKMARK_AUTHORITY + "/" + Common.BOOKMARKS_TABLE);
	}

	private static Uri getWeaveUri() {
		return Uri.parse("content://" + Common.WEAVE_AUTHORITY + "/" + Common.WEAVE_BOOKMARKS_TABLE);
	}

	/** The bookmarks (_id, title, url, favicon) by title. */
	public static Cursor getBookmarks(ContentResolver contentResolver) {
		// History-only rows, which updateHistory inserts with bookmark 0, are left out here.
		return contentResolver.query(getBookmarksUri(), BOOKMARK_COLUMNS, "bookmark = 1", null,
				"title COLLATE NOCASE");
	}

	/** The visited pages (_id, title, url, favicon), the latest first. */
	public static Cursor getHistory(ContentResolver contentResolver) {
		return contentResolver.query(getBookmarksUri(), BOOKMARK_COLUMNS, "visits > 0", null, "date DESC");
	}

	/** The _id of the row of either URL, or -1. */
	private static long findByUrl(ContentResolver contentResolver, String url, String originalUrl) {
		// Same sentinel as setAsBookmark's "new bookmark" id, so its result can be passed straight
		// back there.
		long id = -1;
		// When originalUrl is null, url is bound twice so the two placeholders still get
		// arguments; if both URLs match different rows, only the first row's id is returned.
		Cursor cursor = contentResolver.query(getBookmarksUri(), new String[] { "_id" }, "url = ? OR url = ?",
				new String[] { url, originalUrl != null ? originalUrl : url }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * Saves a bookmark. Id -1 makes the URL's row a bookmark, or adds one; another id edits that
	 * bookmark's title and URL.
	 */
	public static void setAsBookmark(ContentResolver contentResolver, long id, String title, String url) {
		if (id == -1) {
			// Both arguments are the same URL, so only an exact match counts; a page already in
			// history gets its row flagged as a bookmark instead of a second row.
			id = findByUrl(contentResolver, url, url);
		}
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("bookmark", 1);
		if (id == -1) {
			// Set only on insert, so editing a bookmark keeps its first creation time.
			values.put("created", System.currentTimeMillis());
			contentResolver.insert(getBookmarksUri(), values);
		} else {
			// Updates by id, so the row's visits, date and favicon stay as they were.
			contentResolver.update(ContentUris.withAppendedId(getBookmarksUri(), id), values, null, null);
		}
	}

	/** Records a visit of the page: the row of its URL or original URL, or a new one. */
	public static void updateHistory(ContentResolver contentResolver, String title, String url,
			String originalUrl) {
		long now = System.currentTimeMillis();
		Cursor cursor = contentResolver.query(getBookmarksUri(), new String[] { "_id", "visits" },
				"url = ? OR url = ?", new String[] { url, originalUrl != null ? originalUrl : url }, null);
		// With no cursor from the provider, the visit is dropped without a record.
		if (cursor == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("date", now);
		if (cursor.moveToFirst()) {
			// Example: a row with visits 3 becomes 4 and gets the new date; its stored title is
			// not replaced.
			values.put("visits", cursor.getInt(1) + 1);
			contentResolver.update(ContentUris.withAppendedId(getBookmarksUri(), cursor.getLong(0)), values,
					null, null);
		} else {
			values.put("title", title);
			values.put("url", url);
			values.put("visits", 1);
			values.put("created", now);
			// Flag 0 keeps the new row out of getBookmarks while visits 1 puts it in getHistory.
			values.put("bookmark", 0);
			contentResolver.insert(getBookmarksUri(), values);
		}
		cursor.close();
	}

	/** Stores the page's icon, as PNG, on the rows of its URL and original URL. */
	public static void updateFavicon(ContentResolver contentResolver, String url, String originalUrl,
			Bitmap favicon) {
		// Icons are stored only on rows that already exist; this check also skips compressing the
		// bitmap when there is nowhere to put it.
		if (findByUrl(contentResolver, url, originalUrl) == -1) {
			return;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		favicon.compress(Bitmap.CompressFormat.PNG, 100, stream);
		ContentValues values = new ContentValues();
		values.put("favicon", stream.toByteArray());
		// Writes every row that matches either URL, unlike findByUrl, which only looks at the
		// first.
		contentResolver.update(getBookmarksUri(), values, "url = ? OR url = ?",
				new String[] { url, originalUrl != null ? originalUrl : url });
	}

	/**
	 * The bookmarks and visited pages whose title or URL holds the typed text, as _id,
	 * URL_SUGGESTION_TITLE and URL_SUGGESTION_URL; bookmarks first, then the most visited.
	 */
	public static Cursor getUrlSuggestions(ContentResolver contentResolver, String pattern) {
		MatrixCursor result = new MatrixCursor(new String[] { "_id", "URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL" });
		// A null pattern gives "%%", which matches every title; any % or _ the user types acts as
		// a LIKE wildcard too.
		String like = "%" + (pattern != null ? pattern : "") + "%";
		Cursor cursor = contentResolver.query(getBookmarksUri(), new String[] { "_id", "title", "url" },
				"(bookmark = 1 OR visits > 0) AND (title LIKE ? OR url LIKE ?)", new String[] { like, like },
				"bookmark DESC, visits DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The rows are copied into the MatrixCursor so the provider cursor can be closed
				// here and the columns can carry the suggestion names.
				result.addRow(new Object[] { cursor.getLong(0), cursor.getString(1), cursor.getString(2) });
			}
			cursor.close();
		}
		return result;
	}

	/** The weave records in the folder of that weave id, or at the top level for null. */
	public static Cursor getWeaveBookmarksByParentId(ContentResolver contentResolver, String parentId) {
		// SQL "= NULL" never matches, so top-level records need IS NULL instead of a bound
		// argument.
		if (parentId == null) {
			return contentResolver.query(getWeaveUri(), WEAVE_COLUMNS, "weave_parent_id IS NULL", null, WEAVE_ORDER);
		}
		return contentResolver.query(getWeaveUri(), WEAVE_COLUMNS, "weave_parent_id = ?",
				new String[] { parentId }, WEAVE_ORDER);
	}

	/** The weave record of that row id, or null. */
	public static WeaveBookmark getWeaveBookmarkById(ContentResolver contentResolver, long id) {
		WeaveBookmark result = null;
		Cursor cursor = contentResolver.query(ContentUris.withAppendedId(getWeaveUri(), id), WEAVE_COLUMNS,
				null, null, null);
		// Appending the id to the URI selects one row at most, so an unknown id returns null.
		if (cursor.moveToFirst()) {
			// The folder column holds 1 or 0, as insertWeaveBookmark writes it, so only 1 reads
			// back as a folder.
			result = new WeaveBookmark(cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getInt(5) == 1);
		}
		cursor.close();
		return result;
	}

	public static void insertWeaveBookmark(ContentResolver contentResolver, WeaveBookmark bookmark) {
		ContentValues values = new ContentValues();
		values.put("weave_id", bookmark.getWeaveId());
		values.put("weave_parent_id", bookmark.getParentId());
		values.put("title", bookmark.getTitle());
		values.put("url", bookmark.getUrl());
		// The boolean is stored as 1 or 0 because ContentValues has no boolean column type in
		// SQLite; getWeaveBookmarkById compares with 1.
		values.put("folder", bookmark.isFolder() ? 1 : 0);
		contentResolver.insert(getWeaveUri(), values);
	}

	public static void clearWeaveBookmarks(ContentResolver contentResolver) {
		// Null selection deletes every weave row.
		contentResolver.delete(getWeaveUri(), null, null);
	}
}
