/*
 * Opens WeavePreferencesActivity on click, started from the bookmarks list activity, so leaving
 * the preferences returns to that list.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Intent;
import android.view.View;

import com.privaria.project.browser.ui.activities.preferences.WeavePreferencesActivity;

/**
 * The Listener class which opens the Weave preferences from
 * WeaveBookmarksListActivity.
 */
class WeavePreferencesClickListener implements View.OnClickListener {

	final WeaveBookmarksListActivity bookmarksActivity;

	WeavePreferencesClickListener(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.bookmarksActivity, WeavePreferencesActivity.class);
		this.bookmarksActivity.startActivity(intent);
	}

}
