/*
 * Reads a nickname from the dialog input and rejects blank or overlong text with a toast.
 * Otherwise it asks the activity to save the nickname as choice 1 under the nickname key.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;

class NicknameEditListener implements View.OnClickListener {	
	private final Dialog dialog;
	private final EditText input;
	final PersonalInfoEditActivity activity;
	NicknameEditListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog, EditText input){
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
		this.input = input;		
	}
	
	public void onClick(View v) {
		dialog.dismiss();
		if (input.getText().toString() == null
				|| "".equals(input.getText().toString().trim())) {
			Toast.makeText(activity.context,
					ApplicationUtils.getResId("string", "browser_NickNull",activity.context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		} else {
			// Length is measured on the untrimmed text, so 16 or more characters are refused. For
			// example, a 15-character name passes and a 16-character one is rejected.
			if(input.getText().length()>=16){
				Toast.makeText(this.activity.context,
						"昵称必须小于16个字符",Toast.LENGTH_SHORT).show();			
			} else {
				activity.changeInfo(1, input.getText().toString(), "nickname");
			}
		}
	}
}
