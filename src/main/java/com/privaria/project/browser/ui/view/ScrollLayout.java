/*
 * Lays its children out as equal-width columns and pages between them by changing its own
 * horizontal scroll offset. Touches are taken from the children once a horizontal move passes the
 * touch slop. onTouchEvent then drags the offset with the finger and, on release, picks a target
 * screen from the fling speed or the nearest screen. snapToScreen animates that with the Scroller,
 * and computeScroll applies it frame by frame. setCurrentScreen changes currentScreen and the
 * activity's page dots together, so the context must be a MainActivity.
 */
package com.privaria.project.browser.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.privaria.project.browser.ui.activities.MainActivity;

/**
 * The main page's screens side by side, one screen wide each. A horizontal drag or fling moves to the
 * next or previous screen; each change of screen is told to MainActivity, whose page dots follow it.
 */
public class ScrollLayout extends ViewGroup {

	/** A fling faster than this (pixels per second) moves one screen whatever the distance. */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Distance in pixels a finger must travel before a move counts as a drag rather than a tap.
	 */
	private final int touchSlop;
	private int currentScreen = 0;
	private float lastMotionX;
	private boolean dragging = false;

	public ScrollLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets this layout's own measure specs, so each screen is exactly as wide
			// as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with a width of 480 the third child sits at
			// 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// The offset is reset to the current screen only while no scroll is running. A relayout in
		// the middle of a slide therefore does not cut it short, and a size change keeps the same
		// screen in view.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Shows the screen at once, without scrolling to it.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scroller.forceFinished(true);
		// Uses the current width, so before the first layout (width 0) the offset stays 0, and
		// onLayout moves it to the screen later.
		scrollTo(whichScreen * getWidth(), 0);
		setCurrentScreen(whichScreen);
	}

	/**
	 * Scrolls to the screen.
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The slide lasts one millisecond per pixel: from offset 700 to screen 2 at width 480,
		// delta is 260 and the slide takes 260 ms.
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		setCurrentScreen(whichScreen);
		invalidate();
	}

	private void setCurrentScreen(int whichScreen) {
		currentScreen = whichScreen;
		((MainActivity) getContext()).setPointIndex(whichScreen);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame, so computeScroll is called again until the Scroller
			// finishes.
			postInvalidate();
		}
	}

	/**
	 * A horizontal move past the touch slop is taken from the child and drags the screens.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands while a slide is running is taken at once, so it stops the slide
			// instead of reaching a child.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			// Up and cancel end any drag, so the next gesture starts fresh.
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset moves opposite to the finger: dragging 30 px to the left adds 30 to
			// scrollX.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, towards the previous screen. The
			// bounds checks stop a fling from going past the first or last screen.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				int width = getWidth();
				// Otherwise the nearest screen wins. At width 480, a scroll of 700 gives
				// (700+240)/480 = 1 and a scroll of 740 gives 2. A zero width keeps the current
				// screen and avoids dividing by zero.
				snapToScreen(width == 0 ? currentScreen : (getScrollX() + width / 2) / width);
			}
			// The tracker goes back to the pool and is obtained again at the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		// Consumes every event, so the rest of the gesture keeps coming here.
		return true;
	}
}
