/*
 * Posts one profile field to changeInfo.php in the background, with no join step, and mirrors a
 * successful change into the screen and the shared preferences. onPreExecute shows a progress
 * dialog, and doInBackground sends choose, info and userid, counting only the reply 200.1 as
 * success. onPostExecute updates the text view for the choice, stores the value under the
 * preference key, shows a toast and cancels the dialog.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.util.HttpUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ProfileUpdateTask extends AsyncTask<Context, Integer, Boolean> {
	private final String preference;
	/**
	 * Package-visible and created in onPreExecute only if it is still null, so a dialog set
	 * beforehand is reused and is cancelled at the end.
	 */
	ProgressDialog progressDialog;
	private final int choice;
	final PersonalInfoEditActivity activity;
	private final String value;

	ProfileUpdateTask(PersonalInfoEditActivity personalInfoEditActivity, int choice,
			String value, String preference) {
		this.activity = personalInfoEditActivity;
		this.choice = choice;
		this.value = value;
		this.preference = preference;
	}

	protected Boolean updateProfile(Context... context) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// choice is sent as its decimal text; for example, 3 is sent as the string 3.
		params.add(new BasicNameValuePair("choose", choice + ""));
		params.add(new BasicNameValuePair("info", value));
		params.add(new BasicNameValuePair("userid", this.activity.prefs
				.getString("userid", "")));
		String result = HttpUtils.post(
				HttpUtils.userCenterUrl(this.activity.context, "changeInfo.php"),
				this.activity.context, params);
		if (result.equals("200.1")) {
			return true;
		} else {
			return false;
		}
	}

	protected void onProfileUpdated(Boolean result) {
		if (result) {
			// A nickname change also updates the title text, unlike the other fields. Choice 2 is
			// email, 3 is sex and 5 is mobile; any other value only touches the preferences.
			if (choice == 1) {
				this.activity.nicknameText.setText(value);
				this.activity.nicknameTitleText.setText(value);
			} else if (choice == 3) {
				if (value == "0")
					this.activity.sexText.setText(ApplicationUtils.getResId(
							"string", "browser_boy",
							this.activity.context.getPackageName()));
				else
					this.activity.sexText.setText(ApplicationUtils.getResId(
							"string", "browser_girl",
							this.activity.context.getPackageName()));
			} else if (choice == 2) {
				this.activity.emailText.setText(value);
			} else if (choice == 5) {
				this.activity.mobileText.setText(value);
			}
			// The value is stored only after success, so a failed request leaves the preference
			// unchanged.
			SharedPreferences.Editor editor = this.activity.prefs.edit();
			editor.putString(this.preference, value);
			editor.commit();
			Toast.makeText(
					this.activity.context,
					ApplicationUtils.getResId("string", "browser_changeSucc",
							this.activity.context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this.activity.context,
					ApplicationUtils.getResId("string", "browser_changeFail",
							this.activity.context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return this.updateProfile(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onProfileUpdated(result);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(this.activity.context, "提示",
					"正在修改...");
	}
}
