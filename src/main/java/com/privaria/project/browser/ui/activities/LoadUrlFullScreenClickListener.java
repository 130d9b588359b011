/*
 * On each click, calls showMorePopup and then setBarsShown(false) on its MainActivity, in that
 * order, whatever view was clicked.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Screen button on a web page, as loadUrl sets it: hides the bars and shows the full-screen popup.
 * Same behaviour as ToolbarFullScreenClickListener.
 */
class LoadUrlFullScreenClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	LoadUrlFullScreenClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showMorePopup();
		this.mainActivity.setBarsShown(false);
	}

}
