/*
 * Changes the account password in the background, using the user id and password stored in the
 * preferences, and reports the outcome on the UI thread. onPreExecute shows a progress dialog,
 * doInBackground calls SessionChecker.changePassword, and onPostExecute dismisses the dialog. On
 * success it also writes the new password into the shared preferences, so later requests built
 * from the preferences use it.
 */
package com.privaria.project.gamecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.project.gamecenter.account.SessionChecker;

class PasswordChangeTask extends AsyncTask<Context, Integer, Boolean> {
	private ProgressDialog progressDialog; 
	private final EditText input;
	final PasswordChangeListener owner;
	PasswordChangeTask(PasswordChangeListener owner,
			EditText input){
		this.owner = owner;
		this.input = input;
	}
	protected Boolean changePassword(Context... context) {
		SessionChecker sc = new SessionChecker(
				owner.activity.prefs.getString("userid", ""),
				owner.activity.prefs.getString("pass", ""));
		// A return code of 5 is the only value counted as success; any other code becomes false.
		if (5 == SessionChecker.changePassword(sc,
				input.getText().toString(),
				owner.activity.context)) {
			return true;
		} else {
			return false;
		}
	}

	protected void onPasswordChanged(Boolean result) {
		if(this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();		
		if (result) {
			SharedPreferences.Editor editor = owner.activity.prefs.edit();
			// Stores the same untrimmed input text that was sent with the change request.
			editor.putString("pass", input.getText()
					.toString());
			editor.commit();
			Toast.makeText(
					owner.activity.context,
					"修改成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					owner.activity.context,
					"修改失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Context... context) {
		return changePassword(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onPasswordChanged(result);
	}

	@Override
	protected void onPreExecute() {
		// The null check means at most one progress dialog is created per task.
		if(this.progressDialog == null)
			this.progressDialog = ProgressDialog
					.show(owner.activity.context, "提示", "正在修改...");
	}
}
