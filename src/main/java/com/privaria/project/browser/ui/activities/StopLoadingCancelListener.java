/*
 * Negative-button handler of the stop-loading dialog. It only cancels the dialog and never touches
 * the current web view.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * "Stop loading this page?" answered continue: the dialog closes and the page goes on loading.
 */
class StopLoadingCancelListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	StopLoadingCancelListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
