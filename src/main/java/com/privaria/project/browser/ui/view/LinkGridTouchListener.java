/*
 * Touch listener for the link grid that returns false for every event, so scrolling, taps and long
 * presses reach the grid unchanged.
 */
package com.privaria.project.browser.ui.view;

import android.view.MotionEvent;
import android.view.View;

class LinkGridTouchListener implements View.OnTouchListener {
	final LinkGridView linkGridView;

	LinkGridTouchListener(LinkGridView linkGridView) {
		this.linkGridView = linkGridView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
