/*
 * Focus listener that writes MainActivity's shared urlTouchCount field.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * When the URL field loses focus, its touch counter starts again, so the next first touch selects the text.
 */
class UrlFocusListener implements View.OnFocusChangeListener {

	final MainActivity mainActivity;

	UrlFocusListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Gaining focus leaves the counter as it is; only losing focus resets it.
			this.mainActivity.urlTouchCount = 0;
		}
	}
}
