/*
 * A Runnable holding one visit's title, URL and original URL. run passes them to
 * BookmarksProviderWrapper.updateHistory through the activity's content resolver.
 */
package com.privaria.project.browser.ui.tasks;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.ui.activities.MainActivity;

/**
 * Records the visit of a loaded page in the history, off the UI thread.
 */
public class UpdateHistoryTask implements Runnable {

	private final MainActivity mainActivity;
	private final String title;
	private final String url;
	private final String originalUrl;

	public UpdateHistoryTask(MainActivity mainActivity, String title, String url, String originalUrl) {
		this.mainActivity = mainActivity;
		this.title = title;
		this.url = url;
		this.originalUrl = originalUrl;
	}

	@Override
	public void run() {
		BookmarksProviderWrapper.updateHistory(mainActivity.getContentResolver(), title, url, originalUrl);
	}
}
