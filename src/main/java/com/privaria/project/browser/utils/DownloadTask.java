/*
 * Executed with two strings, the download URL and then the file name. The download runs on a
 * background thread, and the result is handled on the UI thread.
 */
package com.privaria.project.browser.utils;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Downloads the update APK (url, file name) while the update dialog's progress shows, then opens
 * the installer on it, or tells that the download failed.
 */
class DownloadTask extends AsyncTask<String, Void, Boolean> {

	final UpdateDialogTask task;
	private String fileName;

	DownloadTask(UpdateDialogTask task) {
		this.task = task;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Saved for onPostExecute, which AsyncTask runs after this method returns, so the value is
		// visible there.
		fileName = params[1];
		return task.updater.downloadFile(params[0], fileName);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The progress dialog closes after both success and failure.
		task.progressDialog.dismiss();
		if (result) {
			task.updater.installApk(task.activity, fileName);
		} else {
			Toast.makeText(task.activity, ApplicationUtils.getResId("string", "browser_upd_failed", task.activity.getPackageName()), Toast.LENGTH_SHORT).show();
		}
	}
}
