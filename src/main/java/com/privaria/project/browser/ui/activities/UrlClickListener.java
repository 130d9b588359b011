/*
 * Click handler on the URL field. Its only effect is MainActivity.showKeyboard, and the view
 * argument is unused.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;

/**
 * A click on the URL field, after the first touch has selected its text: opens the keyboard.
 */
class UrlClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	UrlClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.showKeyboard();
	}

}
