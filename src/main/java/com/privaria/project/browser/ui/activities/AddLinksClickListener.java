package com.privaria.project.browser.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.Constants;

import java.util.ArrayList;

class AddLinksClickListener implements View.OnClickListener {

	final WebsiteActivity websiteActivity;

	AddLinksClickListener(WebsiteActivity websiteActivity) {
		this.websiteActivity = websiteActivity;
	}

	@Override
	public void onClick(View v) {
		// Queues every link of the selected group whose icon is not a key in linkMap.
		for (int i = 0; i < ((ArrayList) this.websiteActivity.websiteGroups.get(this.websiteActivity.selectedIndex))
				.size(); i++) {
			if (!Constants.linkMap.containsKey(((BrowserItem) ((ArrayList) this.websiteActivity.websiteGroups
							.get(this.websiteActivity.selectedIndex)).get(i)).getIcon())) {
				Constants.addedItems.add(((ArrayList) this.websiteActivity.websiteGroups
						.get(this.websiteActivity.selectedIndex)).get(i));
			}
		}
		// An empty addedItems keeps the screen open with an "all links already exist" toast.
		// Otherwise a success toast is shown and the screen closes.
		if (Constants.addedItems.size() == 0) {
			Toast.makeText(this.websiteActivity, "所有链接已存在 , 不需要重复添加", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.websiteActivity, "添加成功", Toast.LENGTH_SHORT).show();
			this.websiteActivity.finish();
		}

	}

}
