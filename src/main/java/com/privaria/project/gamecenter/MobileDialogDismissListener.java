/*
 * Click handler that closes the mobile number dialog it was given. The stored activity reference
 * is not used by this class.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;

class MobileDialogDismissListener implements View.OnClickListener{
	private final Dialog dialog;
	final PersonalInfoEditActivity activity;
	MobileDialogDismissListener(PersonalInfoEditActivity personalInfoEditActivity,Dialog dialog){
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
		
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
