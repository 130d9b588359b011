package com.privaria.project.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class WebsiteItemClickListener implements AdapterView.OnItemClickListener {

	final WebsiteActivity websiteActivity;

	WebsiteItemClickListener(WebsiteActivity paramWebsiteActivity) {
		this.websiteActivity = paramWebsiteActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Both adapters are notified so the highlight and the item list redraw for the new
		// selection.
		this.websiteActivity.selectedIndex = position;
		this.websiteActivity.categoryAdapter.notifyDataSetChanged();
		this.websiteActivity.itemAdapter.notifyDataSetChanged();
		
	}

}
