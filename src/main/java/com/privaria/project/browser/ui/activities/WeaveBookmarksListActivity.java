/*
 * Browses the locally stored weave bookmarks as a folder tree backed by one cursor adapter.
 * navigationList is the only navigation state, and updateList requeries the provider for the
 * folder at its end. The refresh and clear actions each show a progress dialog that their tasks
 * share through the progressDialog field. Listeners in the same package call the package-private
 * methods and fields.
 */
package com.privaria.project.browser.ui.activities;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.sync.model.WeaveBookmark;
import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The weave bookmarks, one folder at a time: a folder click opens it, the bookmarks button goes
 * back up a level, a bookmark click returns its URL. Refresh fetches them again from the sync
 * server named in the weave preferences; clear deletes them.
 */
public class WeaveBookmarksListActivity extends Activity {

	/** The folders opened from the top level down; the last one is shown. */
	List<WeaveBookmark> navigationList = new ArrayList<WeaveBookmark>();

	/**
	 * WeaveSyncTask dismisses this dialog in onPostExecute, and each refresh or clear replaces it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Holds the sync most recently started by refreshBookmarks.
	 */
	AsyncTask<Void, Void, String> backgroundTask;

	private String pkgName;
	private Button bookmarksButton;
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkgName = getPackageName();
		// Layout and view ids are resolved by name at runtime through getResId and the package
		// name.
		setContentView(ApplicationUtils.getResId("layout", "browser_weave_bookmarks_list", pkgName));

		bookmarksButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_BookmarksBtn", pkgName));
		bookmarksButton.setOnClickListener(new BookmarksButtonListener(this));
		findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_RefreshBtn", pkgName))
				.setOnClickListener(new BookmarksRefreshClickListener(this));
		findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_ClearBtn", pkgName))
				.setOnClickListener(new ClearBookmarksClickListener(this));
		findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_SettingsBtn", pkgName))
				.setOnClickListener(new WeavePreferencesClickListener(this));

		ListView listView = (ListView) findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_List", pkgName));
		listView.setEmptyView(findViewById(ApplicationUtils.getResId("id", "browser_WeaveBookmarks_Empty", pkgName)));
		// The cursor starts as null and updateList supplies it. Its title and url columns fill a
		// row's two text lines, and it must also carry an _id column, as CursorAdapter requires.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { "title", "url" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));

		updateList();
	}

	@Override
	protected void onDestroy() {
		// changeCursor closes the old cursor, so this releases the last folder's cursor before the
		// activity goes.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	/** Dialogs of a screen hosted in the bookmarks tabs belong to the host. */
	private Context getDialogContext() {
		return getParent() != null ? getParent() : this;
	}

	/** Shows the folder last in navigationList, or the top level. */
	void updateList() {
		// A null parent id asks the provider for the top level, which matches the records
		// WeaveSyncTask stored with no parent.
		String parentId = null;
		String folderTitle = getString(ApplicationUtils.getResId("string", "browser_WeaveBookmarks_Top", pkgName));
		if (!navigationList.isEmpty()) {
			WeaveBookmark folder = navigationList.get(navigationList.size() - 1);
			parentId = folder.getWeaveId();
			folderTitle = folder.getTitle();
		}
		bookmarksButton.setText(folderTitle);
		// changeCursor closes the previous folder's cursor, so only one stays open at a time.
		adapter.changeCursor(BookmarksProviderWrapper.getWeaveBookmarksByParentId(getContentResolver(), parentId));
	}

	/** Goes back up one folder. */
	void handleBookmarksButton() {
		if (!navigationList.isEmpty()) {
			// At the top level the list is empty and the button does nothing.
			navigationList.remove(navigationList.size() - 1);
			updateList();
		}
	}

	void refreshBookmarks() {
		// The dialog is indeterminate and cancelable, and a cancel goes to ProgressCancelListener.
		progressDialog = ProgressDialog.show(getDialogContext(),
				getString(ApplicationUtils.getResId("string", "browser_WeaveBookmarks_SyncTitle", pkgName)),
				getString(ApplicationUtils.getResId("string", "browser_WeaveBookmarks_SyncMessage", pkgName)),
				true, true, new ProgressCancelListener(this));
		// execute runs doInBackground on a worker thread and onPostExecute back on the UI thread,
		// where the dialog closes and the list returns to the top.
		backgroundTask = new WeaveSyncTask(this).execute();
	}

	void clearBookmarks() {
		// Unlike the refresh dialog, this one is not cancelable and has no cancel listener.
		progressDialog = ProgressDialog.show(getDialogContext(),
				getString(ApplicationUtils.getResId("string", "browser_WeaveBookmarks_ClearTitle", pkgName)),
				getString(ApplicationUtils.getResId("string", "browser_WeaveBookmarks_ClearMessage", pkgName)),
				true, false);
		new ClearBookmarksTask(this);
	}
}
