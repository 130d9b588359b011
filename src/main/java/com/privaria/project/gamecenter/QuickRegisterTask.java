/*
 * Signs up with no input and then signs in. onPreExecute shows a progress dialog that is kept on
 * the LoginActivity. doInBackground asks the user center to register an empty account.
 * onPostExecute then either fills the login inputs with the made-up name and password and starts a
 * LoginTask, or shows a failure toast.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.account.SessionChecker;

/**
 * One-tap sign-up: the user center makes up a name and password, which are put in the inputs and signed in with.
 */
class QuickRegisterTask extends AsyncTask<Context, Integer, Boolean> {
	/**
	 * Left without a name or password, so register has the user center make both up and writes
	 * them back onto this object.
	 */
	final SessionChecker account = new SessionChecker();
	final LoginActivity activity;

	QuickRegisterTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getString(ApplicationUtils.getResId("string", "browser_registering",
				activity.getPackageName())));
		activity.progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return SessionChecker.register(account, activity.context) == 3;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.progressDialog.dismiss();
		if (result) {
			activity.nameInput.setText(account.userId);
			activity.passInput.setText(account.password);
			new LoginTask(activity).execute(new Context[] { activity });
		} else {
			Toast.makeText(activity, ApplicationUtils.getResId("string", "browser_regFail", activity.getPackageName()),
					Toast.LENGTH_SHORT).show();
		}
	}
}
