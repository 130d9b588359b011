/*
 * Negative button of the engine-install dialog. cancel closes the dialog and also fires any cancel
 * listener the dialog has.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * "Download the speech engine?" answered no: the dialog closes.
 */
class VoiceEngineCancelClickListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	VoiceEngineCancelClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
