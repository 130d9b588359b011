/*
 * Robolectric tests that store bookmarks and history visits through BookmarksProviderWrapper's
 * static calls on the application's content resolver, then query suggestions, history and
 * bookmarks and check the rows that come back. Counts are taken through a helper that closes each
 * cursor after counting its rows.
 */
package com.privaria.project.browser.providers;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarksProviderWrapperTest {

	/**
	 * Each test runs on a new instance, so this is the resolver of the application Robolectric set
	 * up for that test.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Reads the row count, then closes the cursor so queries can be nested in assertions without
	 * leaving cursors open; the cursor is unusable after this call.
	 */
	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The URL bar's suggestions are the bookmarks and visited pages matching the typed text. */
	@Test
	public void suggestionsMatchTitleOrUrlOfBookmarksAndHistory() {
		BookmarksProviderWrapper.setAsBookmark(resolver, -1, "Weather today", "http://forecast.test/");
		BookmarksProviderWrapper.updateHistory(resolver, "News", "http://news.test/", null);
		BookmarksProviderWrapper.updateHistory(resolver, "Other", "http://other.test/", null);

		Cursor cursor = BookmarksProviderWrapper.getUrlSuggestions(resolver, "EWS");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("http://news.test/", cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_URL")));
		assertEquals("News", cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_TITLE")));
		assertEquals(1, count(BookmarksProviderWrapper.getUrlSuggestions(resolver, "weather")));
		// ".test" is in all three URLs, so the bookmark and both visits come back: 3 rows.
		assertEquals(3, count(BookmarksProviderWrapper.getUrlSuggestions(resolver, ".test")));
	}

	/** A page keeps one row, also when redirected; bookmarking it marks that row. */
	@Test
	public void visitsOfOnePageShareItsRow() {
		BookmarksProviderWrapper.updateHistory(resolver, "A", "http://a.test/", null);
		BookmarksProviderWrapper.updateHistory(resolver, "A", "http://a.test/home", "http://a.test/");
		assertEquals(1, count(BookmarksProviderWrapper.getHistory(resolver)));
		// Bookmarking a visited URL with id -1 marks the existing row: one bookmark and still one
		// suggestion for a.test.
		BookmarksProviderWrapper.setAsBookmark(resolver, -1, "Mine", "http://a.test/");
		assertEquals(1, count(BookmarksProviderWrapper.getBookmarks(resolver)));
		assertEquals(1, count(BookmarksProviderWrapper.getUrlSuggestions(resolver, "a.test")));
	}
}
