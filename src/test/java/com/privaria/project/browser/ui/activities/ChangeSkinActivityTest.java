/*
 * Robolectric test of ChangeSkinActivity: it checks the list's two skin rows, that only the skin
 * in use shows its mark even when a row view is reused, and that clicking a skin stores its name
 * and type in the default shared preferences, sets RESULT_OK and finishes the activity.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.project.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeSkinActivityTest {

	@Test
	public void listsSkinsMarksTheOneInUseAndStoresTheChoice() {
		ChangeSkinActivity activity = Robolectric.buildActivity(ChangeSkinActivity.class).setup().get();
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// With no skin stored yet, row 0 is the skin in use, so its mark is visible.
		View row = adapter.getView(0, null, list);
		assertEquals("默认", ((TextView) row.findViewById(R.id.browser_SkinName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.browser_SkinUse).getVisibility());
		// The recycled row of the skin in use must lose its mark for a skin not in use.
		row = adapter.getView(1, row, list);
		assertEquals("绿色", ((TextView) row.findViewById(R.id.browser_SkinName)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.browser_SkinUse).getVisibility());

		// The shadow runs the list's item click listener for position 1 as a tap would; the choice
		// is then read back from preferences, not from an intent.
		shadowOf(list).performItemClick(1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("green", prefs.getString("SkinName", null));
		assertEquals("internal", prefs.getString("SkinType", null));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
