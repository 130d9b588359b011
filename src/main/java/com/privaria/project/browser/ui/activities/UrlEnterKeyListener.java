package com.privaria.project.browser.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * The listener for keyboard "enter" press.
 */
class UrlEnterKeyListener implements View.OnKeyListener {

	final MainActivity mainActivity;

	UrlEnterKeyListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter loads once, on its press. Other keys return false and
		// reach the field unhandled.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				this.mainActivity.loadUrl(this.mainActivity.urlText.getText().toString(), false);
			return true;
		}
		return false;
	}

}
