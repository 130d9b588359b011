/*
 * Calls may arrive on the download's own thread, and DownloadService's listener takes its lock to
 * handle that.
 */
package com.privaria.project.browser.download;

/**
 * Told by a DownloadManager when its download changes status (the DownloadManager constants) or
 * fails (its ERROR_NET_* codes).
 */
public interface OnDownloadStatusChangedListener {

	void onDownloadStatusChanged(int status);

	void onErrorHappened(int errorCode);
}
