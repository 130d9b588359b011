package com.privaria.project.browser.ui.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The Class for handling swipe gesture.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MainActivity mainActivity;

	SwipeGestureListener(MainActivity paramMainActivity) {
		this.mainActivity = paramMainActivity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onFling(MotionEvent fromEvent, MotionEvent toEvent, float velocityX, float velocityY) {
		// A fling counts only if it lasts at most 1200 ms and moves more than 60 px horizontally.
		// It is then consumed with no further action.
		if (toEvent.getEventTime() - fromEvent.getEventTime() <= 1200L) {
			if (toEvent.getX() > fromEvent.getX() + 60.0F) {
				return true;
			}
			if (toEvent.getX() < fromEvent.getX() - 60.0F) {
				System.out.println("going right");
				return true;
			}
		}

		// Shorter, slower or vertical flings fall back to default handling.
		return super.onFling(fromEvent, toEvent, velocityX, velocityY);
	}

}
