package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Same behaviour as RefreshClickListener.
 */
class ReloadClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	ReloadClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// The popup is shown before updateMenu(false) runs.
		this.mainActivity.showMorePopup();
		this.mainActivity.updateMenu(false);
	}
}
