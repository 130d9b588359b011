/*
 * Click handler for the windows button. All of the switching, including what the false argument
 * changes, happens in MainActivity.showNextTab.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * Windows button: goes on to the next window (tab), with the tab-switch toast.
 */
class WindowsButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	WindowsButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showNextTab(false);
	}

}
