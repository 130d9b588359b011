/*
 * Closes the update dialog from its cancel button; the click does nothing else.
 */
package com.privaria.project.browser.utils;

import android.content.DialogInterface;

/** The update dialog's cancel button: the update is not downloaded. */
class CancelClickListener implements DialogInterface.OnClickListener {

	final UpdateDialogTask task;

	CancelClickListener(UpdateDialogTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
