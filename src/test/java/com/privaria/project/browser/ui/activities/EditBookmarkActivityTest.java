/*
 * Drives the bookmark editor under Robolectric the way the main screen starts it, then reads the
 * provider back to check the stored row. save passes id, title and URL extras, types a new title,
 * presses OK and expects the activity to finish. onlyBookmark asserts that exactly one bookmark
 * exists and returns its first three columns as strings. The test first saves with id -1 to create
 * a row, then saves again with that row's id, so an edit must update the row in place rather than
 * add a second one.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.privaria.project.browser.R;
import com.privaria.project.browser.providers.BookmarksProviderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditBookmarkActivityTest {

	private static void save(long id, String title, String url, String newTitle) {
		// As MainActivity.openEditBookmark starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBookmarkActivity.class)
				.putExtra("EXTRA_ID_BOOKMARK_ID", id).putExtra("EXTRA_ID_BOOKMARK_TITLE", title)
				.putExtra("EXTRA_ID_BOOKMARK_URL", url);
		// setup() runs create, start and resume, so the layout's views exist before findViewById
		// is called.
		Activity activity = Robolectric.buildActivity(EditBookmarkActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.browser_EditBookmark_Title)).setText(newTitle);
		activity.findViewById(R.id.browser_EditBookmark_Ok).performClick();
		assertTrue(activity.isFinishing());
	}

	private static String[] onlyBookmark() {
		Cursor cursor = BookmarksProviderWrapper.getBookmarks(RuntimeEnvironment.getApplication().getContentResolver());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// Columns are read by position: 0 is the id, 1 the title and 2 the URL, as the assertions
		// below use them.
		String[] row = { cursor.getString(0), cursor.getString(1), cursor.getString(2) };
		cursor.close();
		return row;
	}

	/** A new bookmark gets the page's title and URL; editing it changes that bookmark. */
	@Test
	public void savesNewBookmarkThenEditsIt() {
		save(-1L, "Page", "http://page.test/", "Page");
		String[] saved = onlyBookmark();
		assertEquals("Page", saved[1]);
		assertEquals("http://page.test/", saved[2]);

		// The id comes back as a string and is parsed again here; onlyBookmark's count of 1 then
		// proves no duplicate row was added.
		save(Long.parseLong(saved[0]), "Page", "http://page.test/", "Renamed");
		String[] edited = onlyBookmark();
		assertEquals(saved[0], edited[0]);
		assertEquals("Renamed", edited[1]);
	}
}
