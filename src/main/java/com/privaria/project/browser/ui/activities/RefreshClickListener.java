package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Same behaviour as ReloadClickListener.
 */
class RefreshClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	RefreshClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showMorePopup();
		this.mainActivity.updateMenu(false);
	}

}
