/*
 * Dialog button handler whose only action is to dismiss its dialog. No browser state changes after
 * the error.
 */
package com.privaria.project.browser.ui.activities;

import android.content.DialogInterface;

/**
 * OK of the "cannot open this address" dialog: closes it.
 */
class VndErrorClickListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	VndErrorClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
