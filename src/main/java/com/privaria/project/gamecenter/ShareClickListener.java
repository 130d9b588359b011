/*
 * Closes its dialog and hands the browser_share_content string, resolved by name through
 * ApplicationUtils.getResId, to HttpUtils.share. The dialog is dismissed first, so it is already
 * closed when HttpUtils.share is called.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.util.HttpUtils;

class ShareClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final PersonalInfoEditActivity activity;
	ShareClickListener(PersonalInfoEditActivity personalInfoEditActivity, Dialog dialog) {
		this.activity = personalInfoEditActivity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		HttpUtils.share(activity.context, activity.context
				.getString(ApplicationUtils.getResId("string",
						"browser_share_content", activity.context.getPackageName())));
	}

}
