/*
 * Single callback with no arguments and no result; the implementer decides what the timeout does.
 */
package com.privaria.project.browser.ui.activities;

/**
 * What the bars-hide timer calls back when its delay has run out.
 */
public interface ActivityCallback {

	void onBarsHideTimeout();
}
