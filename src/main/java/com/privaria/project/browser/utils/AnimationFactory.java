/*
 * Builds new TranslateAnimation objects for the main screen's bars and tab pages. All last 300 ms
 * and are measured in fractions of the animated view's own size. The shared instance holds no
 * state, and each call returns a new animation, so two views never share one.
 */
package com.privaria.project.browser.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slides of the main screen: the bars move in and out vertically, the tab pages horizontally
 * (the next page comes in from the right, the previous one from the left).
 */
public final class AnimationFactory {

	private static final long DURATION = 300;

	private static final AnimationFactory INSTANCE = new AnimationFactory();

	public static AnimationFactory getInstance() {
		return INSTANCE;
	}

	public Animation topBarShow() {
		// Y goes from -1 to 0: the top bar starts one full height above its place and slides down
		// into it.
		return slide(0f, 0f, -1f, 0f);
	}

	public Animation topBarHide() {
		return slide(0f, 0f, 0f, -1f);
	}

	public Animation bottomBarShow() {
		return slide(0f, 0f, 1f, 0f);
	}

	public Animation bottomBarHide() {
		return slide(0f, 0f, 0f, 1f);
	}

	public Animation nextPageIn() {
		// X goes from 1 to 0 for the incoming page while the outgoing page goes from 0 to -1, so
		// both move left together.
		return slide(1f, 0f, 0f, 0f);
	}

	public Animation nextPageOut() {
		return slide(0f, -1f, 0f, 0f);
	}

	public Animation prevPageIn() {
		return slide(-1f, 0f, 0f, 0f);
	}

	public Animation prevPageOut() {
		return slide(0f, 1f, 0f, 0f);
	}

	/** A slide by fractions of the view's own size. */
	private Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
