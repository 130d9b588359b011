/*
 * Supplies the category rows for WebsiteActivity. Each row stands for one inner list of
 * websiteGroups and is labelled with the subtitle of that group's first BrowserItem. The row at
 * selectedIndex is drawn on the highlight background.
 */
package com.privaria.project.browser.ui.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.util.ArrayList;

class WebsiteListAdapter extends BaseAdapter {

	final WebsiteActivity websiteActivity;

	WebsiteListAdapter(WebsiteActivity websiteActivity) {
		this.websiteActivity = websiteActivity;
	}

	@Override
	public int getCount() {
		return this.websiteActivity.websiteGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return this.websiteActivity.websiteGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is ignored, so the background always
		// reflects the current selectedIndex.
		LinearLayout item = new LinearLayout(this.websiteActivity);
		item.setOrientation(LinearLayout.VERTICAL);
		if (position == this.websiteActivity.selectedIndex) {
			item.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_website_select",
					this.websiteActivity.pkgName));
		} else {
			item.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_item_1",
					this.websiteActivity.pkgName));
		}
		item.setPadding(0, 0, 0, 0);

		TextView textView = new TextView(this.websiteActivity);
		// Only element 0 is read, so every group must hold at least one BrowserItem or get throws.
		textView.setText(((BrowserItem) ((ArrayList) this.websiteActivity.websiteGroups.get(position)).get(0))
				.getSubtitle());
		textView.setTextColor(this.websiteActivity.getResources().getColor(
				ApplicationUtils.getResId("color", "browser_white", this.websiteActivity.pkgName)));
		textView.setTextSize(20.0F);
		// The 70 and 20 are raw values: setHeight takes pixels, and setTextSize defaults to scaled
		// pixels.
		textView.setHeight(70);
		textView.setGravity(Gravity.CENTER);
		item.addView(textView);
		return item;
	}
}
