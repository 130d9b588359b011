/*
 * OnCancelListener, fired when the dialog is closed with Back rather than a button; it cancels the
 * JsPromptResult so the page's prompt() gets its answer.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * A JavaScript prompt closed with Back: the page's prompt() returns null.
 */
class JsPromptCancelListener implements DialogInterface.OnCancelListener {

	final MainChromeClient chromeClient;
	private final JsPromptResult result;

	JsPromptCancelListener(MainChromeClient chromeClient, JsPromptResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.result.cancel();
	}
}
