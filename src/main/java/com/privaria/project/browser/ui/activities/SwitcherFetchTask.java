/*
 * Fetches a JSON switch from a server and decides the start flow with it. doInBackground downloads
 * the JSON and parses it into flag and description. onPostExecute then stores flag as
 * activityStatus in the personalCenter preferences and opens either the main activity or the
 * pre-main step. A failed or unparsable fetch stores 1 and follows the same path as flag 1.
 */
package com.privaria.project.browser.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.privaria.project.gamecenter.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the async task to fetch config from remote server to determine what is
 * launched on start.
 */
class SwitcherFetchTask extends AsyncTask<Context, Integer, Boolean> {

	private int flag;
	private String description;

	final StartActivity startActivity;

	SwitcherFetchTask(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	protected Boolean fetchSwitcherConfig(Context... contexts) {
		// The address is the default pref "SwitcherUrl" when set, else the switcher server's.
		String jsonStr = HttpUtils.getContent(PreferenceManager.getDefaultSharedPreferences(this.startActivity.context)
				.getString("SwitcherUrl", "http://config.example/lottery_browser/switcher.json"),
				this.startActivity.context);
		// An empty or null body, or JSON without an int "flag" or a string "des", returns false.
		// In that case onConfigLoaded ignores flag, even if it was already set.
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonStr);
				this.flag = jsonObject.getInt("flag");
				this.description = jsonObject.getString("des");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected void onConfigLoaded(Boolean loaded) {
		if (loaded) {
			SharedPreferences sp = this.startActivity.context.getSharedPreferences("personalCenter", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("activityStatus", this.flag);
			editor.commit();
			Log.d("xxxxxxxxxx", "sssssssssss" + this.flag);
			// With flag 1, the pre-main step runs until isPreMainStepDone reports it done, and the
			// main activity opens after that. Any flag other than 0 or 1 is stored but starts
			// nothing.
			switch (this.flag) {
			case 0:
				this.startActivity.startMainActivity();
				break;
			case 1:
				if (!this.startActivity.isPreMainStepDone()) {
					this.startActivity.startPreMainStep();
				} else {
					this.startActivity.startMainActivity();
				}
				break;
			default:
				break;
			}
		} else {
			SharedPreferences sp = this.startActivity.context.getSharedPreferences("personalCenter", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("activityStatus", 1);
			editor.commit();
			if (!this.startActivity.isPreMainStepDone()) {
				this.startActivity.startPreMainStep();
			} else {
				this.startActivity.startMainActivity();
			}
		}
	}

	@Override
	protected Boolean doInBackground(Context... contexts) {
		return fetchSwitcherConfig(contexts);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// 操作ui
		onConfigLoaded(result);
	}

	@Override
	protected void onPreExecute() {
	}
}
