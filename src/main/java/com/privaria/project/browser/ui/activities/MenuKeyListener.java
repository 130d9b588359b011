/*
 * Key handler that closes the menu popup when Menu or Back is pressed. It acts only while the
 * popup is showing.
 */
package com.privaria.project.browser.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * The menu key or Back closes the open menu popup.
 */
class MenuKeyListener implements View.OnKeyListener {

	final MainActivity mainActivity;

	MenuKeyListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
				&& this.mainActivity.menuPopup.isShowing()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.mainActivity.menuPopup.dismiss();
			}
			// Both the down and the up event are consumed, so neither reaches other handlers while
			// the popup shows, but only the up event dismisses it.
			return true;
		}
		return false;
	}
}
