/*
 * Positive-button handler for the delete confirmation. It asks the adapter's activity to remove
 * the row at the captured position, then deletes the download item itself.
 */
package com.privaria.project.browser.adapters;

import android.content.DialogInterface;

import com.privaria.project.browser.components.downloads.DownloadItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final int position;
	private final DownloadItem item;
	final DownloadListAdapter adapter;

	DeleteConfirmListener(DownloadListAdapter adapter, int position, DownloadItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		adapter.activity.removeDownload(position);
		item.delete();
	}
}
