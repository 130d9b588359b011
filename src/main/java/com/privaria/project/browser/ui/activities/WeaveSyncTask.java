/*
 * Background sync that downloads the whole bookmark collection in one GET and parses all of it
 * before changing anything stored. A network or JSON failure therefore leaves the old weave
 * bookmarks in place. Every failure becomes a string result, and onPostExecute shows it after
 * resetting the activity to the top level.
 */
package com.privaria.project.browser.ui.activities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.sync.model.WeaveBookmark;
import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * Fetches the account's bookmark records from the weave server (SERVER/USER/bookmarks, the account
 * in HTTP basic authentication) and puts them in place of the stored weave bookmarks. The records
 * are a JSON array of objects with id, parent (a folder's id; absent at the top level), folder,
 * title and url. The result is null, or the error.
 */
class WeaveSyncTask extends AsyncTask<Void, Void, String> {

	final WeaveBookmarksListActivity bookmarksActivity;

	WeaveSyncTask(WeaveBookmarksListActivity bookmarksActivity) {
		this.bookmarksActivity = bookmarksActivity;
	}

	@Override
	protected String doInBackground(Void... params) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.bookmarksActivity);
		// Unset preferences default to empty strings. With nothing set, the URL becomes
		// "//bookmarks", which has no protocol, so new URL throws and the exception becomes the
		// result.
		String server = prefs.getString("PREFERENCE_WEAVE_SERVER", "");
		String userName = prefs.getString("PREFERENCE_WEAVE_USERNAME", "");
		String password = prefs.getString("PREFERENCE_WEAVE_PASSWORD", "");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + userName + "/bookmarks")
					.openConnection();
			// Basic credentials are user:password encoded as UTF-8 and then Base64. NO_WRAP keeps
			// the value on one line, because a line break would break the header.
			connection.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString((userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
			// getResponseCode sends the request. Any status other than 200 is returned as code and
			// message, for example "401 Unauthorized", and stored bookmarks stay untouched.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return connection.getResponseCode() + " " + connection.getResponseMessage();
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at the end of the stream, and each pass appends only the bytes
			// actually read.
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();

			// The body is decoded as UTF-8 all at once, so a multibyte character split across two
			// reads stays intact.
			JSONArray records = new JSONArray(body.toString("UTF-8"));
			List<WeaveBookmark> bookmarks = new ArrayList<WeaveBookmark>();
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				// A missing id makes getString throw and fails the whole sync. parent and url
				// become null when absent or JSON null, title defaults to an empty string and
				// folder to false.
				bookmarks.add(new WeaveBookmark(record.getString("id"),
						record.isNull("parent") ? null : record.getString("parent"), record.optString("title"),
						record.isNull("url") ? null : record.getString("url"), record.optBoolean("folder")));
			}
			ContentResolver contentResolver = this.bookmarksActivity.getContentResolver();
			// The clear happens only after every record has parsed. An insert that throws after
			// this point returns its error, and only the records inserted so far remain.
			BookmarksProviderWrapper.clearWeaveBookmarks(contentResolver);
			for (WeaveBookmark bookmark : bookmarks) {
				BookmarksProviderWrapper.insertWeaveBookmark(contentResolver, bookmark);
			}
			return null;
		} catch (Exception e) {
			// Catching Exception covers URL, IO and JSON errors alike, and toString gives the
			// class name with its message.
			return e.toString();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		// This runs on the UI thread, so it may touch the dialog and the list.
		this.bookmarksActivity.progressDialog.dismiss();
		// The opened folders may be gone from the new records.
		this.bookmarksActivity.navigationList.clear();
		this.bookmarksActivity.updateList();
		if (error != null) {
			// The SyncFailed string is used as a format whose placeholder receives the error text.
			Toast.makeText(this.bookmarksActivity, String.format(this.bookmarksActivity.getString(ApplicationUtils
					.getResId("string", "browser_WeaveBookmarks_SyncFailed", this.bookmarksActivity.getPackageName())),
					error), Toast.LENGTH_LONG).show();
		}
	}
}
