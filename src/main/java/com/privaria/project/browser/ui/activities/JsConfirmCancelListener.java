package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel of a JavaScript confirm: the page's confirm() returns false.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final JsResult result;

	JsConfirmCancelListener(MainChromeClient paramMainChromeClient, JsResult paramJsResult) {
		this.chromeClient = paramMainChromeClient;
		this.result = paramJsResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}

}
