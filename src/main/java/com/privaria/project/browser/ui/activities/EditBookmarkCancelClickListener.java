/*
 * Sets RESULT_CANCELED and finishes, so saveBookmark never runs and no row changes.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen without saving.
 */
class EditBookmarkCancelClickListener implements View.OnClickListener {

	final EditBookmarkActivity editBookmarkActivity;

	EditBookmarkCancelClickListener(EditBookmarkActivity editBookmarkActivity) {
		this.editBookmarkActivity = editBookmarkActivity;
	}

	@Override
	public void onClick(View v) {
		this.editBookmarkActivity.setResult(Activity.RESULT_CANCELED);
		this.editBookmarkActivity.finish();
	}

}
