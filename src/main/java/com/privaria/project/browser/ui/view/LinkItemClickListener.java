/*
 * Handles a tap on a link cell by reading the BrowserItem at that position. The entry whose id is
 * "add" makes MainActivity open WebsiteActivity for a result with request code 4. Any other
 * entry's id is loaded as a URL through LinkGridView.openUrl.
 */
package com.privaria.project.browser.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.ui.activities.MainActivity;
import com.privaria.project.browser.ui.activities.WebsiteActivity;

/**
 * 添加链接点击事件监听
 */
class LinkItemClickListener implements AdapterView.OnItemClickListener {
    final LinkGridView linkGridView;

    LinkItemClickListener(LinkGridView linkGridView) {
        this.linkGridView = linkGridView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id doubles as the URL, so the add entry must be checked before any id is loaded.
        if (((BrowserItem) linkGridView.links.get(position)).getId().equals("add")) {
            final Intent websiteIntent = new Intent(linkGridView.context, WebsiteActivity.class);
            ((MainActivity) linkGridView.context).startActivityForResult(websiteIntent, 4);
        } else {
            linkGridView.openUrl(((BrowserItem) linkGridView.links.get(position)).getId());
        }
    }
}
