/*
 * Calls confirm on the JsResult of one confirm dialog, which answers the page's call with true. It
 * is paired with JsConfirmCancelListener, so either button settles the call.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK of a JavaScript confirm: the page's confirm() returns true.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final JsResult result;

	JsConfirmOkListener(MainChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}

}
