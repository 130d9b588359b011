/*
 * Preference screen built from the browser_weave_preferences XML, which is looked up by name.
 * WeaveSyncTask rereads the stored values at the start of each refresh, so nothing is cached.
 */
package com.privaria.project.browser.ui.activities.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The weave sync server's address and the account on it, which the weave bookmarks refresh uses.
 */
public class WeavePreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ApplicationUtils.getResId("xml", "browser_weave_preferences", getPackageName()));
	}
}
