/*
 * Handles taps in the Weave bookmark list. The tapped row's id is looked up through
 * BookmarksProviderWrapper. A folder is added to the activity's navigationList and the list is
 * redrawn, while a bookmark with a URL is returned to the caller as an OK result and the activity
 * finishes.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.sync.model.WeaveBookmark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	BookmarkItemClickListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter row id, not the position, is used as the bookmark id, and a null lookup
		// makes the tap do nothing.
		WeaveBookmark item = BookmarksProviderWrapper.getWeaveBookmarkById(
				this.bookmarksActivity.getContentResolver(), id);
		if (item != null) {
			if (item.isFolder()) {
				// The folder is appended to navigationList before updateList runs, so updateList
				// sees the new level.
				this.bookmarksActivity.navigationList.add(item);
				this.bookmarksActivity.updateList();
			} else {
				String url = item.getUrl();
				if (url != null) {
					Intent intent = new Intent();
					intent.putExtra("EXTRA_ID_NEW_TAB", false);
					intent.putExtra("EXTRA_ID_URL", url);
					// When hosted inside a parent activity, the result must be set on the parent.
					if (this.bookmarksActivity.getParent() != null) {
						this.bookmarksActivity.getParent().setResult(Activity.RESULT_OK, intent);
					} else {
						this.bookmarksActivity.setResult(Activity.RESULT_OK, intent);
					}
					this.bookmarksActivity.finish();
				}
			}
		}

	}

}
