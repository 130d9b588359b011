/*
 * When ClearBookmarksTask signals that it has finished, dismisses the activity's progress dialog,
 * empties navigationList and redraws the list, on the looper it was created on.
 */
package com.privaria.project.browser.ui.activities;

import android.os.Handler;
import android.os.Message;

class ClearBookmarksHandler extends Handler {

	final ClearBookmarksTask task;

	ClearBookmarksHandler(ClearBookmarksTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		this.task.bookmarksActivity.progressDialog.dismiss();
		this.task.bookmarksActivity.navigationList.clear();
		this.task.bookmarksActivity.updateList();
	}
}
