/*
 * Robolectric test of BookmarksHistoryActivity: it stores two bookmarks, a favicon for one of them
 * and one history visit through BookmarksProviderWrapper, starts the activity, and checks both
 * lists and the result it sets when an entry is chosen. The result intent carries the chosen URL
 * in EXTRA_ID_URL and whether to open it in a new tab in EXTRA_ID_NEW_TAB.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.providers.BookmarksProviderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksHistoryActivityTest {

	/**
	 * Builds the adapter's view for the row and returns the pixel width of its thumbnail bitmap;
	 * the cast assumes the thumbnail holds a BitmapDrawable.
	 */
	private static int iconWidth(ListView list, int position) {
		ImageView icon = (ImageView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.browser_BookmarkRow_Thumbnail);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
	}

	/** Favicons or the unknown icon; a click returns the URL; history; "open in new tab". */
	@Test
	public void listsBookmarksAndHistoryAndReturnsTheChoice() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		BookmarksProviderWrapper.setAsBookmark(resolver, -1, "A", "http://a.test/");
		BookmarksProviderWrapper.setAsBookmark(resolver, -1, "B", "http://b.test/");
		// Only A gets a 16 by 16 favicon; B keeps the unknown icon, and the width comparison below
		// tells the two rows apart.
		BookmarksProviderWrapper.updateFavicon(resolver, "http://a.test/", null,
				Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		BookmarksProviderWrapper.updateHistory(resolver, "Visited", "http://visited.test/", null);

		Activity activity = Robolectric.buildActivity(BookmarksHistoryActivity.class).setup().get();
		ListView bookmarks = (ListView) activity.findViewById(R.id.browser_BookmarksList);
		// Two rows: the history visit is not listed with the bookmarks.
		assertEquals(2, bookmarks.getCount());
		// A stored favicon is drawn at the row's icon size, larger than the unknown icon.
		assertTrue(iconWidth(bookmarks, 0) > iconWidth(bookmarks, 1));

		// A plain click on B sets RESULT_OK with B's URL and EXTRA_ID_NEW_TAB false; the default
		// of true in getBooleanExtra makes a missing extra fail the check.
		bookmarks.performItemClick(null, 1, bookmarks.getItemIdAtPosition(1));
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("http://b.test/", result.getStringExtra("EXTRA_ID_URL"));
		assertFalse(result.getBooleanExtra("EXTRA_ID_NEW_TAB", true));

		// A new activity instance gives a result intent that the first choice has not touched.
		activity = Robolectric.buildActivity(BookmarksHistoryActivity.class).setup().get();
		ListView history = (ListView) activity.findViewById(R.id.browser_HistoryList);
		// One row: the two bookmarks were never visited, so history holds only the visited page.
		assertEquals(1, history.getCount());
		// The first item of the row's context menu opens the entry in a new tab; false as the
		// default makes a missing extra fail.
		history.showContextMenuForChild(history.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		result = shadowOf(activity).getResultIntent();
		assertEquals("http://visited.test/", result.getStringExtra("EXTRA_ID_URL"));
		assertTrue(result.getBooleanExtra("EXTRA_ID_NEW_TAB", false));
	}
}
