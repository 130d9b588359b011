/*
 * Chooses between three actions of its MainActivity on each click, checked in a fixed order.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Go button, following the icon updateToolbar gives it: stop while loading (after asking), go when the
 * text is not the page shown (or on the main page), reload otherwise.
 */
class GoButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	GoButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Checked first, so stop wins even while the typed text differs from the page.
		if (this.mainActivity.currentWebView.isLoading()) {
			this.mainActivity.showStopLoadingDialog();
		} else if (this.mainActivity.tabFlipper.getDisplayedChild() == this.mainActivity.tabFlipper
				.indexOfChild(this.mainActivity.tabScrollLayout)
				|| !this.mainActivity.currentWebView.isSameUrl(this.mainActivity.urlText.getText().toString())) {
			// Reached on the main page even when the text is the current URL, since a reload there
			// would not show the page.
			this.mainActivity.loadUrl(this.mainActivity.urlText.getText().toString(), false);
		} else {
			// Same URL and a web page showing: reload it instead of loading it anew.
			this.mainActivity.currentWebView.reload();
		}
	}

}
