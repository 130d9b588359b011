/*
 * When the progress dialog is cancelled, calls cancel(true) on the activity's backgroundTask, so
 * backing out of the dialog stops that task.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	ProgressCancelListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.bookmarksActivity.backgroundTask.cancel(true);
	}

}
