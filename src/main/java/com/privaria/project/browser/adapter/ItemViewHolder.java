/*
 * Caches the three child views of one BrowserItemAdapter cell, kept as the view's tag so a
 * recycled cell skips findViewById.
 */
package com.privaria.project.browser.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	final BrowserItemAdapter adapter;
	RelativeLayout background;
	ImageView icon;
	TextView title;

	ItemViewHolder(BrowserItemAdapter adapter) {
		this.adapter = adapter;
	}
}
