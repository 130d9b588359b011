/*
 * Click handler that enters full screen from the toolbar with two MainActivity calls.
 * MorePopupFullScreenClickListener undoes this by passing true to setBarsShown.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Screen button on a web page, as updateToolbar sets it: hides the bars and shows the full-screen popup.
 * Same behaviour as LoadUrlFullScreenClickListener.
 */
class ToolbarFullScreenClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	ToolbarFullScreenClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// The popup is shown before setBarsShown(false) runs.
		this.mainActivity.showMorePopup();
		this.mainActivity.setBarsShown(false);
	}
}
