/*
 * Validates a new mobile number from the dialog input. Only when the number is non-blank, differs
 * from the stored one and is well-formed does it ask the activity to change it, as choice 5 under
 * the mobilenumber key.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;

import java.util.regex.Pattern;

class MobileEditListener implements View.OnClickListener {
	private final EditText input;
	private final Dialog dialog;
	final PersonalInfoEditActivity activity;
	MobileEditListener(PersonalInfoEditActivity personalInfoEditActivity,Dialog dialog,EditText input){
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
		this.input = input;
		
	}
	
	@Override
	public void onClick(View v) {
		// The dialog closes before any check, so every error appears as a toast and the user must
		// reopen the dialog to try again.
		this.dialog.dismiss();
		if (input.getText().toString() == null
				|| "".equals(input.getText().toString().trim())){
			Toast.makeText(
					this.activity.context,
					ApplicationUtils.getResId("string", "browser_mobileNull",
							this.activity.context.getPackageName()), Toast.LENGTH_LONG).show();
			}
		else {
			// The comparison with the stored number uses the trimmed input, but the pattern below
			// tests the untrimmed text, so surrounding spaces make the format check fail.
			if(this.activity.prefs.getString("mobilenumber", "").equals(input.getText().toString().trim())){
				Toast.makeText(
						this.activity.context,
						ApplicationUtils.getResId("string", "browser_mobileNotModify",
								this.activity.context.getPackageName()), Toast.LENGTH_LONG).show();
				}
			else{
				// Accepts exactly eleven digits that start with 13 and any digit, 15 and any digit
				// except 4, or 18 and 0 or 5 to 9. For example, 13812345678 passes, while
				// 15412345678 and 18112345678 are rejected.
				boolean isMobileNumber = Pattern
						.matches(
								"^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$",
								input.getText().toString());
				if (isMobileNumber) {
					this.activity.changeMobile(5, input.getText()
							.toString(), "mobilenumber");
					}
				else {
					Toast.makeText(
							this.activity.context,
							ApplicationUtils.getResId("string", "browser_mobileBad",
									this.activity.context.getPackageName()), Toast.LENGTH_LONG).show();
					} 
				}
			}

		}
}
