/*
 * List adapter over the group at websiteActivity.selectedIndex, read afresh on every call. After
 * selectedIndex changes, notifyDataSetChanged is enough to show the new category. Each row is
 * inflated once and reused through a WebsiteViewHolder kept in the view's tag.
 */
package com.privaria.project.browser.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.Constants;

import java.util.ArrayList;

/**
 * The links of the selected group: icon, title, and a mark on those already on the main page.
 */
class WebsiteLinkAdapter extends BaseAdapter {

	final WebsiteActivity websiteActivity;

	WebsiteLinkAdapter(WebsiteActivity websiteActivity) {
		this.websiteActivity = websiteActivity;
	}

	private ArrayList links() {
		return (ArrayList) this.websiteActivity.websiteGroups.get(this.websiteActivity.selectedIndex);
	}

	@Override
	public int getCount() {
		return links().size();
	}

	@Override
	public Object getItem(int position) {
		return links().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id is stable only within one category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String pkgName = this.websiteActivity.pkgName;
		WebsiteViewHolder holder;
		if (convertView == null) {
			holder = new WebsiteViewHolder(this.websiteActivity);
			convertView = LayoutInflater.from(this.websiteActivity).inflate(
					ApplicationUtils.getResId("layout", "browser_item_website", pkgName), null);
			holder.imageButton = (ImageButton) convertView.findViewById(ApplicationUtils.getResId("id", "browser_website_icon", pkgName));
			holder.textView = (TextView) convertView.findViewById(ApplicationUtils.getResId("id", "browser_website_title", pkgName));
			holder.imageView = (ImageView) convertView.findViewById(ApplicationUtils.getResId("id", "browser_website_added", pkgName));
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder, so only the bound values below change.
			holder = (WebsiteViewHolder) convertView.getTag();
		}
		BrowserItem link = (BrowserItem) getItem(position);
		// The background drawable is found by name; for example, a background of "blue" gives
		// browser_bg_blue.
		holder.imageButton.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_bg_" + link.getBackground(), pkgName));
		holder.textView.setText(link.getTitle());
		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
		// shows. linkMap is keyed by icon, so the check is by icon, not by URL.
		holder.imageView.setVisibility(Constants.linkMap.containsKey(link.getIcon()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
