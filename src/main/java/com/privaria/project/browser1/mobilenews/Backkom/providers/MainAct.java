/*
 * Resets activityStatus to 0 in the personalCenter preferences, then opens the browser's
 * MainActivity with a fixed URL as its data and finishes itself.
 */
package com.privaria.project.browser1.mobilenews.Backkom.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.privaria.project.browser.ui.activities.MainActivity;

public class MainAct extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = this.getSharedPreferences("personalCenter", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// LoginActivity reads this key with a default of 1, so 0 makes it show the plain login
		// background without the car image.
		edit.putInt("activityStatus", 0);
		edit.commit();
		Intent intent = new Intent(MainAct.this,
				MainActivity.class);
		intent.setData(Uri.parse("http://www.baidu.com"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
