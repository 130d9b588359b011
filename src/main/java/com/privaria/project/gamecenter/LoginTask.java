/*
 * Runs an account login off the main thread and applies the result on the UI thread. onPreExecute
 * shows a progress dialog on the activity, doInBackground checks the typed name and password and,
 * on success, fetches user info, and onPostExecute dismisses the dialog and takes one of three
 * branches: full success, login-only success with account fields stored locally, or failure. The
 * loggedIn flag carries the login outcome from the background step to the result step, because the
 * Boolean result alone cannot tell the two success cases apart.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.account.SessionChecker;
import com.privaria.project.gamecenter.util.HttpUtils;

class LoginTask extends AsyncTask<Context, Integer, Boolean> {
	SessionChecker account;
	public boolean loggedIn = false;
	final LoginActivity activity;

	LoginTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * Builds a SessionChecker from the current name and password inputs and treats a login code of
	 * 3 as success. The result is then whatever getUserInfo reports, so true means both steps
	 * worked and false with loggedIn set means only the login did.
	 */
	protected Boolean login(Context... context) {
		account = new SessionChecker(
				activity.nameInput.getText().toString(), activity.passInput
						.getText().toString());
		if (3 == SessionChecker.login(account, activity.context)) {
			this.loggedIn = true;
			return HttpUtils.getUserInfo(
					activity.context,
					HttpUtils.userCenterUrl(activity.context, "getUserInfo.php"),
					activity.nameInput.getText().toString(),
					activity.passInput.getText().toString());

		} else {
			return false;
		}

	}

	/**
	 * Runs on the UI thread after login, and the dismiss comes first so the progress dialog is
	 * closed on every branch.
	 */
	protected void onLoginResult(Boolean result) {
		activity.progressDialog.dismiss();
		if (result) {
			SessionChecker.saveLoginState(activity.context, true, activity.prefs);
			Toast.makeText(
					activity,
					ApplicationUtils.getResId("string", "browser_loginSuc",
							activity.context.getPackageName()),								
					Toast.LENGTH_SHORT).show();
			// After a full success, a missing or empty stored mobile number sends the user to the
			// profile editor before this activity finishes.
			String mobile = activity.prefs.getString("mobilenumber", null);
			if(mobile == null || "".equals(mobile))
				activity.startActivity(new Intent(activity.context,PersonalInfoEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			activity.finish();
		} else if(loggedIn)  {
			// The login itself worked but the user info request failed: store the account data locally
			SharedPreferences.Editor editor;
			SessionChecker.saveLoginState(activity.context, true, activity.prefs);
			Toast.makeText(
					activity,
					ApplicationUtils.getResId("string", "browser_loginSuc",
							activity.context.getPackageName()),								
					Toast.LENGTH_SHORT).show();
			// These values come from the account object used for the login, so the local profile
			// still gets filled in when the user info request returned false.
			editor = activity.prefs.edit();
			editor.putString("userid", account.userId);
			editor.putString("nickname", account.nickname);
			editor.putString("pass", account.password);
			editor.putString("email", account.email);
			editor.putString("sex", account.sex + "");
			editor.putString("money", account.money);
			editor.putString("mobilenumber", account.mobileNumber);
			editor.commit();
			activity.finish();
		} else {
			// Failure records a logged-out state and keeps the activity open so the user can try
			// again.
			SessionChecker.saveLoginState(activity.context, false, activity.prefs);
			Toast.makeText(
					activity,
					ApplicationUtils.getResId("string", "browser_loginFail",
							activity.context.getPackageName()),								
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return this.login(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.loggedIn = false;
		// The dialog is stored on the activity so that onLoginResult can dismiss it later.
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog
				.setMessage(this.activity.context.getString(ApplicationUtils.getResId(
						"string", "browser_logining",
						this.activity.context.getPackageName())));
		this.activity.progressDialog.show();
	}
}
