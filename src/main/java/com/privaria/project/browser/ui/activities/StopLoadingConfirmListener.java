/*
 * Positive-button handler that calls stopLoading on the web view that is current when the button
 * is clicked, not the one current when the dialog opened.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * "Stop loading this page?" answered yes: the current tab stops loading.
 */
class StopLoadingConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	StopLoadingConfirmListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.mainActivity.currentWebView.stopLoading();
	}

}
