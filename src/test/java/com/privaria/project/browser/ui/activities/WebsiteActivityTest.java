/*
 * Tests WebsiteActivity, which lists link categories and adds their links to the static
 * Constants.addedItems, skipping links already in Constants.linkMap keyed by icon. open seeds
 * addedItems to prove that the screen empties it on creation. clear empties both statics after
 * each test because they outlive the activity. The tests check the category list, the links of a
 * picked category, and what the Add button queues and toasts.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.Constants;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {

	private WebsiteActivity activity;

	@Before
	public void open() {
		// A leftover item that creating the screen must drop, as checked just below.
		Constants.addedItems.add(new BrowserItem("http://old", "old", "old"));
		activity = Robolectric.buildActivity(WebsiteActivity.class).setup().get();
		assertTrue(Constants.addedItems.isEmpty());
	}

	@After
	public void clear() {
		// These static collections outlive the activity, so each test empties them before the next
		// one runs.
		Constants.linkMap.clear();
		Constants.addedItems.clear();
	}

	private BrowserItem link(int position) {
		// itemAdapter holds the links shown for the current category.
		return (BrowserItem) activity.itemAdapter.getItem(position);
	}

	@Test
	public void pickedCategoryShowsItsLinksAndAddQueuesOnlyNewOnes() {
		ListView categories = activity.findViewById(R.id.browser_website_category);
		assertEquals(3, categories.getAdapter().getCount());
		// Builds row 1's view and reads its label from the first child.
		ViewGroup row = (ViewGroup) categories.getAdapter().getView(1, null, categories);
		assertEquals("视频", ((TextView) row.getChildAt(0)).getText().toString());

		shadowOf(categories).performItemClick(1);
		ListView links = activity.findViewById(R.id.browser_website_links);
		assertEquals(2, links.getAdapter().getCount());
		TextView title = links.getAdapter().getView(0, null, links).findViewById(R.id.browser_website_title);
		assertEquals("优酷", title.getText().toString());

		// Marking link 0 as present, keyed by its icon, leaves only link 1 for Add to queue.
		Constants.linkMap.put(link(0).getIcon(), link(0));
		activity.findViewById(R.id.browser_website_add).performClick();
		assertEquals(Arrays.asList(link(1)), Constants.addedItems);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// A successful add closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addWhenAllLinksExistToastsAndStays() {
		// Every link of the category shown at start is marked present, so Add finds nothing new.
		for (int i = 0; i < activity.itemAdapter.getCount(); i++) {
			Constants.linkMap.put(link(i).getIcon(), link(i));
		}
		activity.findViewById(R.id.browser_website_add).performClick();
		assertTrue(Constants.addedItems.isEmpty());
		assertEquals("所有链接已存在 , 不需要重复添加", ShadowToast.getTextOfLatestToast());
		// With nothing added, the screen stays open.
		assertFalse(activity.isFinishing());
	}
}
