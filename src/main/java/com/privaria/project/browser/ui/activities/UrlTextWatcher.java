/*
 * Text watcher on the URL field whose first two hooks are empty. Every finished edit, whether
 * typed or set by code, calls updateToolbar once.
 */
package com.privaria.project.browser.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Edits of the URL field switch the go button between go and reload.
 */
class UrlTextWatcher implements TextWatcher {

	final MainActivity mainActivity;

	UrlTextWatcher(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.mainActivity.updateToolbar();
	}
}
