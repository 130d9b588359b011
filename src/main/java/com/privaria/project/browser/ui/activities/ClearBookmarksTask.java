/*
 * Clears the Weave bookmarks through the content resolver on a new thread, then posts an empty
 * message to its ClearBookmarksHandler so the UI work happens back on the creating thread.
 */
package com.privaria.project.browser.ui.activities;

import android.os.Handler;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;

/**
 * Runnable class which clears the Weave bookmarks in a background thread.
 */
class ClearBookmarksTask implements Runnable {

	final WeaveBookmarksListActivity bookmarksActivity;

	private Handler handler;

	public ClearBookmarksTask(WeaveBookmarksListActivity activity) {
		this.bookmarksActivity = activity;
		// The handler is created on the constructing thread and before the thread starts, because
		// run sends to it.
		this.handler = new ClearBookmarksHandler(this);
		new Thread(this).start();
	}

	@Override
	public void run() {
		BookmarksProviderWrapper.clearWeaveBookmarks(this.bookmarksActivity.getContentResolver());
		this.handler.sendEmptyMessage(0);
	}
}
