/*
 * Selecting a category row stores its position as selectedIndex and notifies both adapters, so
 * both lists rebuild from the new index.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class WebsiteItemClickListener implements AdapterView.OnItemClickListener {

	final WebsiteActivity websiteActivity;

	WebsiteItemClickListener(WebsiteActivity websiteActivity) {
		this.websiteActivity = websiteActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.websiteActivity.selectedIndex = position;
		this.websiteActivity.categoryAdapter.notifyDataSetChanged();
		this.websiteActivity.itemAdapter.notifyDataSetChanged();
		
	}

}
