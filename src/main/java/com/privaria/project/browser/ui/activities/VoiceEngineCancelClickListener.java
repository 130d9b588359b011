package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * "Download the speech engine?" answered no: the dialog closes.
 */
class VoiceEngineCancelClickListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	VoiceEngineCancelClickListener(MainActivity paramMainActivity) {
		this.mainActivity = paramMainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
