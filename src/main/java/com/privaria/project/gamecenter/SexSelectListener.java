/*
 * Closes the sex dialog and saves the choice as field 3 under the sex key. If the given radio
 * button is checked it sends 0; in every other case it sends 1.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

class SexSelectListener implements View.OnClickListener {
	private final Dialog dialog;
	private final RadioButton button;
	final PersonalInfoEditActivity activity;
	SexSelectListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog, RadioButton button) {
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
		this.button = button;
	}

	public void onClick(View v) {
		dialog.dismiss();
		if (button.isChecked()) {
			activity.changeInfo(3, "0", "sex");
		} else {
			activity.changeInfo(3, "1", "sex");
		}

	}
}
