/*
 * Focus listener on a web view that hides the soft keyboard when the page gains focus. Losing
 * focus does nothing.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * When the page takes the focus, the keyboard opened for the URL field closes.
 */
class WebFocusListener implements View.OnFocusChangeListener {

	final MainActivity mainActivity;

	WebFocusListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) this.mainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The URL field's window token identifies the activity window that owns the keyboard,
			// and the flag 0 asks for no special hiding behaviour.
			imm.hideSoftInputFromWindow(this.mainActivity.urlText.getWindowToken(), 0);
		}
	}
}
