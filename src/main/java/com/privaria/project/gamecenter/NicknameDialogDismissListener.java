/*
 * Click handler that only dismisses the nickname dialog it was created with. The activity
 * reference is kept but is unused here.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;

class NicknameDialogDismissListener implements View.OnClickListener{
	private final Dialog dialog;
	final PersonalInfoEditActivity activity;
	NicknameDialogDismissListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog){
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();		
	}

}
