/*
 * Completes a JavaScript prompt when the dialog's OK button is pressed: the text typed into the
 * prompt view's input field is read and passed to the waiting JsPromptResult as the answer.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The Class implementing a listener which receives confirm action
 * from a javascript prompt;
 */
class JsPromptConfirmListener implements DialogInterface.OnClickListener {

	final MainChromeClient chromeClient;
	private final View promptView;
	private final JsPromptResult promptResult;

	JsPromptConfirmListener(MainChromeClient chromeClient, View promptView, JsPromptResult promptResult) {
		this.chromeClient = chromeClient;
		this.promptView = promptView;
		this.promptResult = promptResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is looked up by name at run time with the main activity's package name, so it
		// must match the input id in the inflated prompt layout.
		EditText edit = (EditText) this.promptView.findViewById(ApplicationUtils.getResId("id",
				"browser_JavaScriptPromptInput", this.chromeClient.mainActivity.packageName));
		String value = edit.getText().toString();
		this.promptResult.confirm(value);
	}

}
