/*
 * Touch handler for the setting button that calls MainActivity.showMenu when the finger lifts.
 */
package com.privaria.project.browser.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Setting button: lifting the finger opens the menu popup above the bottom bar.
 */
class SettingButtonTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	SettingButtonTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.mainActivity.showMenu();
		}
		// Returning false leaves every touch unconsumed, so the button still runs its own press
		// and click handling.
		return false;
	}
}
