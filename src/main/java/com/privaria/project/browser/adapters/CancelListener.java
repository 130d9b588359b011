/*
 * Negative-button handler for the delete confirmation; it does nothing, so pressing cancel only
 * closes the dialog.
 */
package com.privaria.project.browser.adapters;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	
	final DownloadListAdapter adapter;

	CancelListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
