/*
 * FrameLayout made on the MainActivity's context; its black background shows wherever the held
 * view does not cover it.
 */
package com.privaria.project.browser.ui.activities;

import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Full-screen holder, laid over the decor view, for the view a page shows full screen (an HTML5 video).
 */
class CustomViewContainer extends FrameLayout {

	CustomViewContainer(MainActivity mainActivity) {
		super(mainActivity);
		setBackgroundColor(Color.BLACK);
	}
}
