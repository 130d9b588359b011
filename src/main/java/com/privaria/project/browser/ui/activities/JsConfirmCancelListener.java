/*
 * Calls cancel on the JsResult of one confirm dialog, which answers the page's call with false. A
 * new listener is made for each dialog, since each JsResult answers one call.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel of a JavaScript confirm: the page's confirm() returns false.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final JsResult result;

	JsConfirmCancelListener(MainChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}

}
