/*
 * Touch handler for the voice button that starts a voice search when the finger lifts.
 */
package com.privaria.project.browser.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Voice button: lifting the finger starts a voice search.
 */
class VoiceButtonTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	VoiceButtonTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.mainActivity.startVoiceSearch();
		}
		// Returning true consumes every event, down and move included, so unlike the setting
		// button this one runs no click handling of its own.
		return true;
	}
}
