/*
 * Positive button of the engine-install dialog. It hands a fixed market: URI to
 * MainActivity.openExternalUri and does nothing to the dialog itself.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * "Download the speech engine?" answered yes: the market page of the engine that startVoiceSearch
 * looks for.
 */
class VoiceEngineInstallClickListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	VoiceEngineInstallClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.mainActivity.openExternalUri("market://details?id=com.google.android.voicesearch");
	}

}
