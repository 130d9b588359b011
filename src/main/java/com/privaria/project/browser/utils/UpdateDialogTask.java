/*
 * Adds UI to the background update check. When the check reports a newer version, it shows a
 * confirm dialog whose OK button starts the download through StartDownloadListener and whose
 * cancel button goes to CancelClickListener. The fields are package-private because those
 * listeners read and set them on this task.
 */
package com.privaria.project.browser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

public class UpdateDialogTask extends UpdateCheckTask
{
	UpdateChecker updater ;
	Activity activity;
	ProgressDialog progressDialog;	
	public UpdateDialogTask(Activity activity)
	{
		super();
		this.activity = activity;
		updater = UpdateChecker.getInstance();	
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();				
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		showUpdateDialog(result);
	}
	
	@Override
	protected void onProgressUpdate(String... message)
	{
		updateProgress(message);
	}
	
	protected void showUpdateDialog(Boolean result)
	{
		super.onPostExecute(result);
		// A false result, from a failed fetch or from no newer version, shows nothing.
		if(result)
		{
			new AlertDialog.Builder(activity)
			.setTitle("新版本更新")
			.setMessage("有新的版本可以更新，是否更新？")
			.setPositiveButton(android.R.string.ok, new StartDownloadListener(this))
			.setNegativeButton(ApplicationUtils.getResId("string", "browser_Cancel", activity.getPackageName()), new CancelClickListener(this))
			.show();
		}	
	}
	
	protected void updateProgress(String... message)
	{
		super.onProgressUpdate(message);
	}

}
