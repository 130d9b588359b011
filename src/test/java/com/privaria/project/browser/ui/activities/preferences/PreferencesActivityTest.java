/*
 * Checks that PreferencesActivity writes the default SharedPreferences that the browser reads, in
 * the types it reads them. click finds a preference row by its key in the activity's list and
 * clicks it. choose also picks an entry from the list dialog that the click opens. The test reads
 * the defaults right after the screen is built, then toggles a checkbox and changes two list
 * preferences.
 */
package com.privaria.project.browser.ui.activities.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privaria.project.browser.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	private static void choose(ListView list, String key, int item) {
		click(list, key);
		// The dialog's list takes clicks once laid out.
		shadowOf(Looper.getMainLooper()).idle();
		// The index of the entry within the dialog's list, counted from 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(ListView list, String key) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Treats every adapter item as a Preference; if no row has the key, the test fails
			// with the key as its message.
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** The screen keeps the code's defaults and writes the values the code reads, lists as Strings. */
	@Test
	public void writesThePreferencesTheBrowserReads() {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The defaults are present as soon as the screen is built, before any click.
		assertEquals("3000", prefs.getString("GeneralBarsDuration", null));
		assertEquals(Constants.DEFAULT_SEARCH_URL, prefs.getString("GeneralSearchUrl", null));
		assertEquals("INTERNAL", prefs.getString("PREFERENCE_BOOKMARKS_DATABASE", null));
		assertTrue(prefs.getBoolean("GeneralHideTitleBars", false));

		ListView list = activity.getListView();
		click(list, "GeneralFullScreen");
		assertTrue(prefs.getBoolean("GeneralFullScreen", false));
		choose(list, "GeneralVolumeKeysBehaviour", 1);
		assertEquals("SWITCH_TABS", prefs.getString("GeneralVolumeKeysBehaviour", null));
		choose(list, "GeneralBarsDuration", 2);
		// List values are stored as Strings, so the reader must parse them; index 2 of the
		// duration list gives 5000.
		assertEquals(5000, Integer.parseInt(prefs.getString("GeneralBarsDuration", null)));
	}
}
