/*
 * saveBookmark writes through the content resolver before setResult and finish, so the caller gets
 * RESULT_OK only after the write call has returned.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Saves the bookmark and closes the screen.
 */
class EditBookmarkOkClickListener implements View.OnClickListener {

	final EditBookmarkActivity editBookmarkActivity;

	EditBookmarkOkClickListener(EditBookmarkActivity editBookmarkActivity) {
		this.editBookmarkActivity = editBookmarkActivity;
	}

	@Override
	public void onClick(View v) {
		this.editBookmarkActivity.saveBookmark();
		this.editBookmarkActivity.setResult(Activity.RESULT_OK);
		this.editBookmarkActivity.finish();
	}

}
