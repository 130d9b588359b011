/*
 * Stand-in for Cordova 1.x's CordovaInterface, written from this project's callers only: what a plugin asks of
 * the activity that hosts it (DroidGap implements it with the Activity's own methods).
 */
package org.apache.cordova.api;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface CordovaInterface {

	void startActivity(Intent intent);

	Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

	void unregisterReceiver(BroadcastReceiver receiver);
}
