/*
 * Restarts the timer only on ACTION_DOWN, so once per gesture, and returns false so the touch
 * still goes on to the view's own handling.
 */
package com.privaria.project.browser.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the bottom bar starts the bars-hide timer again. The touch goes on to the bar's buttons.
 */
class BottomBarTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	BottomBarTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.mainActivity.restartBarsTimer();
		}
		return false;
	}
}
