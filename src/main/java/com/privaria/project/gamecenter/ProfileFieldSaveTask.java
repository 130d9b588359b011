/*
 * Saves one profile field to the user center in the background, first making sure the account has
 * joined the app. If no mobile number is stored yet, doInBackground calls SessionChecker.joinApp
 * with the new value as the mobile number and goes on only when it returns 1. It then posts
 * choose, info and userid to changeInfo.php and treats the reply 200.1 as success. onPostExecute
 * updates the matching text view, shows a toast and stores the value under the preference key; for
 * a mobile change while activityStatus is 1, it also calls afterMobileChanged.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.account.SessionChecker;
import com.privaria.project.gamecenter.util.HttpUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ProfileFieldSaveTask extends AsyncTask<Context, Integer, Boolean> {
	/**
	 * Field selector sent as choose. onProfileSaved maps 1 to nickname, 2 to email, 3 to sex and 5
	 * to mobile; any other value only updates the preference.
	 */
	private final int choice;
	private ProgressDialog progressDialog; // 提示dialog
	private final String preferenceKey;
	final PersonalInfoEditActivity activity;
	private final String value;

	ProfileFieldSaveTask(PersonalInfoEditActivity personalInfoEditActivity,
			String value, int choice, String preferenceKey) {
		this.activity = personalInfoEditActivity;
		this.value = value;
		this.choice = choice;
		this.preferenceKey = preferenceKey;
	}

	protected Boolean saveProfile(Context... context) {
		SessionChecker sc = new SessionChecker();
		sc.userId = this.activity.prefs.getString("userid", "");
		// The new value is used as the mobile number for the join request, which runs only when no
		// mobile number is stored.
		sc.mobileNumber = this.value;
		boolean joined = false;
		String storedMobile = this.activity.prefs.getString("mobilenumber", "");
		// A stored number made of spaces alone counts as empty and triggers the join step.
		if (storedMobile != null && !"".equals(storedMobile.trim())) {
			joined = true;
		} else {
			int joinCode = SessionChecker.joinApp(
					sc,
					this.activity.context.getString(ApplicationUtils.getResId(
							"string", "browser_JoinApp",
							this.activity.context.getPackageName())), this.activity.context);
			if (joinCode == 1) {
				joined = true;
			}
		}
		if (joined) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("choose", choice + ""));
			params.add(new BasicNameValuePair("info", value));
			params.add(new BasicNameValuePair("userid", this.activity.prefs
					.getString("userid", "")));
			String result = HttpUtils.post(
					HttpUtils.userCenterUrl(this.activity.context, "changeInfo.php"),
					this.activity.context, params);
			// Any reply other than exactly 200.1 counts as failure, and the preferences are left
			// untouched.
			if (result.equals("200.1")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	protected void onProfileSaved(Boolean result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result) {
			if (choice == 1) {
				this.activity.nicknameText.setText(value);
			} else if (choice == 3) {
				if (value == "0")
					this.activity.sexText.setText(ApplicationUtils.getResId("string",
							"browser_boy", this.activity.context.getPackageName()));
				else
					this.activity.sexText.setText(ApplicationUtils.getResId("string",
							"browser_girl", this.activity.context.getPackageName()));
			} else if (choice == 2) {
				this.activity.emailText.setText(value);
			} else if (choice == 5) {
				this.activity.mobileText.setText(value);
			}

			// activityStatus defaults to 1 when it is absent. This check runs before the new value
			// is committed, so an empty stored mobile here means the number is being set for the
			// first time, and the toast then appends the first-mobile message.
			int activityStatus = this.activity.prefs.getInt("activityStatus", 1);
			String storedMobile = this.activity.prefs.getString("mobilenumber", "");
			if (activityStatus == 1 && choice == 5
					&& (storedMobile == null || "".equals(storedMobile))) {
				Toast.makeText(
						this.activity.context,
						this.activity
								.getString(ApplicationUtils.getResId("string",
										"browser_changeSucc",
										this.activity.context.getPackageName()))
								+ this.activity.getString(ApplicationUtils
										.getResId("string",
												"browser_firstmobile",
												this.activity.context
														.getPackageName())),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this.activity.context,
						ApplicationUtils.getResId("string", "browser_changeSucc",
								this.activity.context.getPackageName()),
						Toast.LENGTH_SHORT).show();
			}

			SharedPreferences.Editor editor = this.activity.prefs.edit();
			// The value is committed under the caller's key, for example mobilenumber for choice
			// 5.
			editor.putString(this.preferenceKey, value);
			editor.commit();

			// The preference already holds the new value at this point, so this condition does not
			// depend on the mobile number having been empty. Any mobile change while
			// activityStatus is 1 triggers the follow-up.
			if (this.activity.prefs.getInt("activityStatus", 1) == 1 && choice == 5) {
				this.activity.afterMobileChanged();
			}
		} else {
			Toast.makeText(
					this.activity.context,
					ApplicationUtils.getResId("string", "browser_changeFail",
							this.activity.context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		}
		// Cancelling after the earlier dismiss leaves the dialog closed on both the success and
		// the failure path.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return this.saveProfile(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onProfileSaved(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(this.activity.context, "提示",
				"正在修改...");
	}
}
