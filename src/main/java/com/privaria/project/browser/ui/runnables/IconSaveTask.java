/*
 * A Runnable that carries one favicon and the two addresses of the page it belongs to. run writes
 * them through BookmarksProviderWrapper.updateFavicon using the activity's content resolver, on
 * whatever thread runs it.
 */
package com.privaria.project.browser.ui.runnables;

import android.graphics.Bitmap;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.ui.activities.MainActivity;

/**
 * Stores a page's favicon with its bookmark and history entries, for its URL and original URL.
 */
public class IconSaveTask implements Runnable {

	private final MainActivity mainActivity;
	private final String url;
	/**
	 * The address the page was first requested at; it can differ from url after a redirect.
	 */
	private final String originalUrl;
	private final Bitmap icon;

	public IconSaveTask(MainActivity mainActivity, String url, String originalUrl, Bitmap icon) {
		this.mainActivity = mainActivity;
		this.url = url;
		this.originalUrl = originalUrl;
		this.icon = icon;
	}

	@Override
	public void run() {
		BookmarksProviderWrapper.updateFavicon(mainActivity.getContentResolver(), url, originalUrl, icon);
	}
}
