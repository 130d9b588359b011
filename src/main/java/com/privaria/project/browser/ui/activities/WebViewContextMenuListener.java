/*
 * Builds the long-press menu for a WebView from its hit-test result. Links get open, open in new
 * tab, copy, download and share items; images get view, copy, download and share; e-mail addresses
 * get send, copy and share. Items carry an intent with the hit's extra string under EXTRA_ID_URL,
 * except send e-mail, which carries a mailto view intent. Any other hit type adds no items.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The listener for webview context menu.
 */
class WebViewContextMenuListener implements View.OnCreateContextMenuListener {

	/**
	 * The activity supplies the resource lookups (mainActivity.packageName) used for every menu label.
	 */
	final MainActivity mainActivity;

	WebViewContextMenuListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The cast requires v to be a WebView, so the listener must only be registered on
		// WebViews.
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		int type = result.getType();

		// The four anchor types share one menu. An action keeps the same id in every branch, for
		// example 14 for copy and 16 for share. Because the order argument is Menu.NONE, items
		// appear in the order they are added, so copy is shown before download even though its id
		// is higher.
		if ((type == WebView.HitTestResult.ANCHOR_TYPE) || (type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE)
				|| (type == WebView.HitTestResult.SRC_ANCHOR_TYPE)
				|| (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
			// One intent instance is shared by all five link items, since they all carry the same
			// URL.
			Intent intent = new Intent();
			intent.putExtra("EXTRA_ID_URL", result.getExtra());
			// Actions for links
			MenuItem action = menu.add(Menu.NONE, 11, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuOpen", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 12, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuOpenNewTab", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 14, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuCopyLinkUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 13, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuDownload", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 16, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuShareLinkUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			menu.setHeaderTitle(result.getExtra());
		} else if (type == WebView.HitTestResult.IMAGE_TYPE) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_ID_URL", result.getExtra());

			// Action for image
			MenuItem action = menu.add(Menu.NONE, 11, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuViewImage", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 14, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuCopyImageUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 13, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuDownloadImage", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 16, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuShareImageUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			menu.setHeaderTitle(result.getExtra());
		} else if (type == WebView.HitTestResult.EMAIL_TYPE) {
			// Email type
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:" + result.getExtra()));
			MenuItem action = menu.add(Menu.NONE, 15, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuSendEmail", this.mainActivity.packageName));
			action.setIntent(intent);

			intent = new Intent();
			intent.putExtra("EXTRA_ID_URL", result.getExtra());

			action = menu.add(Menu.NONE, 14, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuCopyEmailUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			action = menu.add(Menu.NONE, 16, Menu.NONE, ApplicationUtils.getResId("string",
					"browser_Main_MenuShareEmailUrl", this.mainActivity.packageName));
			action.setIntent(intent);

			menu.setHeaderTitle(result.getExtra());

		}
	}

}
