package com.privaria.project.browser.ui.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The Class for handling swipe gesture.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MainActivity mainActivity;

	SwipeGestureListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onFling(MotionEvent fromEvent, MotionEvent toEvent, float velocityX, float velocityY) {
		// A fling counts only if it lasts at most 1200 ms and moves more than 60 px horizontally.
		// On a web page it then switches tabs, unless tabs are switched by the buttons only (on the main
		// page a fling moves its screens).
		if (toEvent.getEventTime() - fromEvent.getEventTime() <= 1200L) {
			boolean switchTabs = this.mainActivity.switchTabMethod != SwitchTabMethod.BUTTONS
					&& this.mainActivity.tabFlipper.getDisplayedChild() > 0;
			if (toEvent.getX() > fromEvent.getX() + 60.0F) {
				if (switchTabs)
					this.mainActivity.showPreviousTab(false);
				return true;
			}
			if (toEvent.getX() < fromEvent.getX() - 60.0F) {
				System.out.println("going right");
				if (switchTabs)
					this.mainActivity.showNextTab(false);
				return true;
			}
		}

		// Shorter, slower or vertical flings fall back to default handling.
		return super.onFling(fromEvent, toEvent, velocityX, velocityY);
	}

}
