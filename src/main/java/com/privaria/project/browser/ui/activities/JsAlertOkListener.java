package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK of a JavaScript alert: settles the page's call.
 */
class JsAlertOkListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final JsResult result;

	JsAlertOkListener(MainChromeClient paramMainChromeClient, JsResult paramJsResult) {
		this.chromeClient = paramMainChromeClient;
		this.result = paramJsResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}

}
