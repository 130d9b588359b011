/*
 * Mutable holder for one BitmapDrawable, which stays null until setDrawable is called.
 */
package com.privaria.project.browser.data;

import android.graphics.drawable.BitmapDrawable;

public class DrawableHolder {

	private BitmapDrawable drawable;

	public BitmapDrawable getDrawable() {
		return drawable;
	}

	public void setDrawable(BitmapDrawable drawable) {
		this.drawable = drawable;
	}
}
