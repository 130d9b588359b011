/*
 * Web view download hook that passes all five download parameters unchanged to
 * MainActivity.downloadWithCardCheck. Nothing is started or checked in this class itself.
 */
package com.privaria.project.browser.ui.activities;

import android.webkit.DownloadListener;

/**
 * A download a page starts is queued after the storage card check.
 */
class WebDownloadListener implements DownloadListener {

	final MainActivity mainActivity;

	WebDownloadListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		this.mainActivity.downloadWithCardCheck(url, userAgent, contentDisposition, mimetype, contentLength);
	}
}
