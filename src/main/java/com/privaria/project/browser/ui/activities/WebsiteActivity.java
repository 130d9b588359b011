/*
 * Builds the link catalogue once per visit from an asset, grouping links by subtitle into
 * websiteGroups. It then shows two lists that read this shared state through their adapters.
 * Picking a category changes selectedIndex, and the link adapter always reads the group at that
 * index. The raw collections are cast at each use.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.Constants;
import com.privaria.project.browser.xml.LinkListReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The add-links screen: the categories of assets/addlink.xml beside the links of the selected
 * one. "Add" queues the new links in Constants.addedItems for MainActivity (request code 4).
 */
public class WebsiteActivity extends Activity {

	/** One list of BrowserItem per category, in the catalogue's order. */
	List websiteGroups = new ArrayList();
	/**
	 * Index into websiteGroups of the category shown. It starts at 0, so the first group shows
	 * until another is picked.
	 */
	int selectedIndex;
	BaseAdapter categoryAdapter;
	BaseAdapter itemAdapter;
	/** Package name for the resource lookups. */
	String pkgName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkgName = getPackageName();
		// Links queued by an earlier visit were already taken by MainActivity.
		Constants.addedItems.clear();
		// The groups must load before the adapters are created, because both adapters read
		// websiteGroups.
		loadGroups();
		setContentView(ApplicationUtils.getResId("layout", "browser_website", pkgName));

		ListView categoryList = (ListView) findViewById(ApplicationUtils.getResId("id", "browser_website_category", pkgName));
		ListView itemList = (ListView) findViewById(ApplicationUtils.getResId("id", "browser_website_links", pkgName));
		Button addButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_website_add", pkgName));
		categoryAdapter = new WebsiteListAdapter(this);
		itemAdapter = new WebsiteLinkAdapter(this);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new WebsiteItemClickListener(this));
		itemList.setAdapter(itemAdapter);
		addButton.setOnClickListener(new AddLinksClickListener(this));
	}

	/** Groups the catalogue's links by their category, kept as each link's subtitle. */
	private void loadGroups() {
		// Maps a subtitle to its group list. websiteGroups keeps categories in order of first
		// appearance, which HashMap iteration would not. For links A(news), B(sport), C(news) the
		// result is [[A, C], [B]].
		HashMap groups = new HashMap();
		try {
			ArrayList links = LinkListReader.parseLinks(getAssets().open("addlink.xml"));
			for (int i = 0; i < links.size(); i++) {
				BrowserItem link = (BrowserItem) links.get(i);
				ArrayList group = (ArrayList) groups.get(link.getSubtitle());
				if (group == null) {
					group = new ArrayList();
					groups.put(link.getSubtitle(), group);
					websiteGroups.add(group);
				}
				group.add(link);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
