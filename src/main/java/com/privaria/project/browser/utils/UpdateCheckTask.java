/*
 * Runs UpdateChecker.checkUpdate off the UI thread using the first Context passed to execute, so
 * execute needs at least one argument.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.os.AsyncTask;

public class UpdateCheckTask extends AsyncTask<Context, String, Boolean>
{
	@Override
	protected Boolean doInBackground(Context... args)
	{
		Context context = args[0];
		return UpdateChecker.getInstance().checkUpdate(context);
	}
}
