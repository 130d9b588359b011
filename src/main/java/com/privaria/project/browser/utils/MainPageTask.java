/*
 * An AsyncTask that runs GameSync.syncGames once on a background thread. The Context arguments
 * given to execute are ignored; the stored context is used instead.
 */
package com.privaria.project.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.privaria.project.browser.sync.GameSync;

/** Fills the main page's game table in the background; does nothing once the table has games. */
public class MainPageTask extends AsyncTask<Context, Void, Void> {

	/** The application's context, so the task does not hold on to the activity. */
	private final Context context;

	public MainPageTask(Activity activity) {
		this.context = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Context... params) {
		GameSync.syncGames(context);
		return null;
	}
}
