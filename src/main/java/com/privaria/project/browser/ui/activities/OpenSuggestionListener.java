/*
 * When a suggestion row is picked, the URL at that index is put in the URL field, loaded through
 * loadUrl with false, and the suggestion dialog is dismissed.
 */
package com.privaria.project.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * The Class implementing a listener which receives select action
 * for a suggestion.
 */
class OpenSuggestionListener implements AdapterView.OnItemClickListener {

	final MainActivity mainActivity;
	private final ArrayList urls;

	OpenSuggestionListener(MainActivity mainActivity, ArrayList urls) {
		this.mainActivity = mainActivity;
		this.urls = urls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
		// The row position indexes urls directly, so the list must be in the same order as the
		// rows shown.
		String url = (String) this.urls.get(which);
		this.mainActivity.urlText.setText(url);
		this.mainActivity.loadUrl(url, false);
		this.mainActivity.resultDialog.dismiss();
	}
}
