/*
 * Pairs a BitmapDrawable with a name; the no-argument constructor leaves both null.
 */
package com.privaria.project.browser.data;

import android.graphics.drawable.BitmapDrawable;

public class IconItem {
	private BitmapDrawable icon;
	private String name;

	public IconItem() {
	}

	public IconItem(BitmapDrawable icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public BitmapDrawable getIcon() {
		return this.icon;
	}
}
