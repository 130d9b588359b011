/*
 * Registers the name and password typed on RegisterActivity off the main thread, behind a progress
 * dialog. On success it stores the account the reply returned in "personalCenter" and closes the
 * form. On failure, including no reply (code 0), the form stays open and shows a toast.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.account.SessionChecker;

class RegisterTask extends AsyncTask<Context, Integer, Boolean> {
	private ProgressDialog progressDialog;
	private final SessionChecker account;
	final RegisterActivity activity;

	RegisterTask(RegisterActivity registerActivity, String name, String pass) {
		activity = registerActivity;
		// On success register replaces both fields with the reply's userid and pass, so those
		// values, not the typed ones, get stored.
		account = new SessionChecker(name, pass);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, activity.getString(ApplicationUtils.getResId("string",
				"browser_registering", activity.getPackageName())));
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return SessionChecker.register(account, activity.context) == 3;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		if (result) {
			SharedPreferences.Editor editor = activity.getSharedPreferences("personalCenter", 0).edit();
			editor.putString("userid", account.userId);
			editor.putString("pass", account.password);
			// commit writes before finish, so the login screen finds the values when it resumes.
			editor.commit();
			Toast.makeText(activity, ApplicationUtils.getResId("string", "browser_regSuc", activity.getPackageName()),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, ApplicationUtils.getResId("string", "browser_regFail", activity.getPackageName()),
					Toast.LENGTH_SHORT).show();
		}
	}
}
