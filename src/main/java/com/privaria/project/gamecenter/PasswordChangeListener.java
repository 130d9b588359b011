/*
 * Handles the confirm button of the password dialog. It closes the dialog, requires a network
 * connection, and runs HttpUtils.checkPassword on the trimmed input. Only when that returns null
 * does it start a PasswordChangeTask; a non-null result is the message shown to the user, and a
 * missing network shows a fixed error toast.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.project.gamecenter.util.HttpUtils;

class PasswordChangeListener implements View.OnClickListener {
	private final Dialog dialog;
	private final EditText input;
	final PersonalInfoEditActivity activity;
	PasswordChangeListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog,
			EditText input) {
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
		this.input = input;
	}

	public void onClick(View v) {
		dialog.dismiss();
		if (HttpUtils.isNetworkAvailable(activity.context, true)) {
			String errorStr = HttpUtils.checkPassword(input.getText()
					.toString().trim());
			if (null != errorStr) {
				Toast.makeText(activity.context, errorStr,
						Toast.LENGTH_SHORT)
						.show();
			} else {
				// The task receives the input field itself rather than the trimmed text, and reads
				// the field again when it runs.
				new PasswordChangeTask(this,input).execute(new Context[]{activity.context});
			}
		} else {
			Toast.makeText(activity.context, "网络错误！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
