/*
 * Preference screen inflated from an XML resource that is looked up by name at runtime. The
 * framework writes the edits, and a registered PrefChangeListener sees them.
 */
package com.privaria.project.browser.ui.activities.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The browser settings, kept in the default shared preferences that the browser reads.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ApplicationUtils.getResId("xml", "browser_preferences", getPackageName()));
	}
}
