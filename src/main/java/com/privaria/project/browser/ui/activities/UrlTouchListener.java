/*
 * Handles touches on the URL field. The first touch-down focuses the field, selects its text and
 * shows the keyboard; each later touch-down only raises urlTouchCount.
 */
package com.privaria.project.browser.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * Counts touch-downs on the URL field in urlTouchCount.
 */
class UrlTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	UrlTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == ApplicationUtils.getResId("id", "browser_UrlText", this.mainActivity.packageName)) {
				if (this.mainActivity.urlTouchCount == 0) {
					this.mainActivity.urlText.requestFocus();
					this.mainActivity.selectUrlText();
					this.mainActivity.showKeyboard();
					this.mainActivity.urlTouchCount++;
					break;
				}
				this.mainActivity.urlTouchCount++;
			}
		default:
			break;
		}
		// The touch is consumed only while the count is exactly 1, which is right after the first
		// tap, so the field's own handling runs from the second touch-down on.
		return this.mainActivity.urlTouchCount == 1;
	}

}
