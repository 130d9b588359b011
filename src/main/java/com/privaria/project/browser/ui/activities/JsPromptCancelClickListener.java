/*
 * Dialog button handler that calls cancel on the prompt's JsPromptResult. JsPromptCancelListener
 * does the same for Back, so either way out of the dialog answers the page.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancel button of a JavaScript prompt: the page's prompt() returns null.
 */
class JsPromptCancelClickListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final JsPromptResult result;

	JsPromptCancelClickListener(MainChromeClient chromeClient, JsPromptResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}

}
