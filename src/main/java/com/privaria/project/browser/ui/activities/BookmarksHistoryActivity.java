/*
 * TabActivity with three tabs. Two of them are ListViews from the layout, filled with
 * BookmarksProviderWrapper cursors; the third runs WeaveBookmarksListActivity inside the tab. All
 * resources are looked up by name through ApplicationUtils.getResId with the package name, so
 * pkgName must be set before any lookup. A row click, or "open in new tab", ends the screen
 * through openUrl with a result. "Edit bookmark" starts EditBookmarkActivity with the row's id,
 * title and URL, without waiting for a result.
 */
package com.privaria.project.browser.ui.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privaria.project.browser.adapters.BookmarkCursorAdapter;
import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * Tabs of the bookmarks, the history and the weave bookmarks. The chosen URL goes back to the
 * caller in EXTRA_ID_URL, with EXTRA_ID_NEW_TAB telling whether to open it in a new tab.
 */
public class BookmarksHistoryActivity extends TabActivity {

	private static final int MENU_OPEN_IN_NEW_TAB = 0;
	private static final int MENU_EDIT_BOOKMARK = 1;

	/**
	 * Set first in onCreate; every getResId call and getTabTitle depend on it.
	 */
	private String pkgName;
	/**
	 * Kept so onCreateContextMenu can tell a long press on the bookmarks list from one on the
	 * history list.
	 */
	private int bookmarksListId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkgName = getPackageName();
		setContentView(ApplicationUtils.getResId("layout", "browser_bookmarks_history", pkgName));

		bookmarksListId = ApplicationUtils.getResId("id", "browser_BookmarksList", pkgName);
		int historyListId = ApplicationUtils.getResId("id", "browser_HistoryList", pkgName);
		// The lists are filled before the tabs are added; setContent by view id needs these views
		// to be in the inflated layout already.
		setUpList(bookmarksListId, BookmarksProviderWrapper.getBookmarks(getContentResolver()));
		setUpList(historyListId, BookmarksProviderWrapper.getHistory(getContentResolver()));

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("bookmarks").setIndicator(getTabTitle("browser_BookmarksHistory_Bookmarks"))
				.setContent(bookmarksListId));
		tabHost.addTab(tabHost.newTabSpec("history").setIndicator(getTabTitle("browser_BookmarksHistory_History"))
				.setContent(historyListId));
		tabHost.addTab(tabHost.newTabSpec("weave").setIndicator(getTabTitle("browser_BookmarksHistory_Weave"))
				.setContent(new Intent(this, WeaveBookmarksListActivity.class)));
	}

	/**
	 * Plain string lookup by resource name, used for the context-menu labels too, not just the tab
	 * labels.
	 */
	private String getTabTitle(String name) {
		return getString(ApplicationUtils.getResId("string", name, pkgName));
	}

	private void setUpList(int listId, Cursor cursor) {
		// The stock source gives no cursor where the system browser's provider is absent.
		if (cursor != null) {
			// Managed cursors are deactivated and closed along with the activity, so nothing here
			// closes them.
			startManagingCursor(cursor);
		}
		ListView list = (ListView) findViewById(listId);
		// Converts 24 dp to pixels; at density 1.5 that is 36 pixels.
		int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
		String[] from = { "title", "url" };
		int[] to = { ApplicationUtils.getResId("id", "browser_BookmarkRow_Title", pkgName),
				ApplicationUtils.getResId("id", "browser_BookmarkRow_Url", pkgName) };
		list.setAdapter(new BookmarkCursorAdapter(this,
				ApplicationUtils.getResId("layout", "browser_bookmark_row", pkgName), cursor, from, to, iconSize));
		list.setOnItemClickListener(new BookmarksHistoryItemClickListener(this));
		// Long presses on this list now reach onCreateContextMenu, with v being the list itself.
		registerForContextMenu(list);
	}

	/** Hands the URL back to the caller, to load in the current tab or in a new one. */
	void openUrl(String url, boolean newTab) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_ID_NEW_TAB", newTab);
		intent.putExtra("EXTRA_ID_URL", url);
		setResult(RESULT_OK, intent);
		// finish hands the intent to the caller's onActivityResult, if the caller started this
		// screen for a result.
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_OPEN_IN_NEW_TAB, 0, getTabTitle("browser_BookmarksHistory_OpenInNewTab"));
		// Only bookmark rows can be edited; history rows get just the "open in new tab" item.
		if (v.getId() == bookmarksListId) {
			menu.add(0, MENU_EDIT_BOOKMARK, 0, getTabTitle("browser_BookmarksHistory_EditBookmark"));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The lists are AdapterViews, so their context menus carry AdapterContextMenuInfo, with
		// the row's view and id.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Title and URL come from the row's text views, as they are shown, not from the cursor.
		String title = ((TextView) info.targetView.findViewById(
				ApplicationUtils.getResId("id", "browser_BookmarkRow_Title", pkgName))).getText().toString();
		String url = ((TextView) info.targetView.findViewById(
				ApplicationUtils.getResId("id", "browser_BookmarkRow_Url", pkgName))).getText().toString();
		if (item.getItemId() == MENU_OPEN_IN_NEW_TAB) {
			openUrl(url, true);
		} else {
			Intent intent = new Intent(this, EditBookmarkActivity.class);
			// info.id is the row's _id from the cursor adapter, so setAsBookmark will update that
			// row instead of searching by URL.
			intent.putExtra("EXTRA_ID_BOOKMARK_ID", info.id);
			intent.putExtra("EXTRA_ID_BOOKMARK_TITLE", title);
			intent.putExtra("EXTRA_ID_BOOKMARK_URL", url);
			startActivity(intent);
		}
		return true;
	}
}
