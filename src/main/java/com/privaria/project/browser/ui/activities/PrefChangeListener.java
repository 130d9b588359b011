/*
 * Preference listener that handles every change the same way, whatever the key. It first rereads
 * all settings into MainActivity, then the bookmarks source, so even an unrelated key triggers
 * both.
 */
package com.privaria.project.browser.ui.activities;

import android.content.SharedPreferences;

/**
 * A changed setting is applied at once: the tab-switch method and the web views' options, and the
 * bookmarks source.
 */
class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final MainActivity mainActivity;

	PrefChangeListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		this.mainActivity.refreshSettings();
		this.mainActivity.readBookmarksSource();
	}
}
