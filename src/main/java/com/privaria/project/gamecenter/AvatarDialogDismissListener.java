/*
 * Click handler that closes the dialog it was built with. The activity reference is stored but is
 * never read in this class.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;

class AvatarDialogDismissListener implements android.view.View.OnClickListener {
	private final Dialog dialog;
	final PersonalInfoEditActivity activity;
	AvatarDialogDismissListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog) {
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
