/*
 * Receives connectivity broadcasts and shows a short toast on the plugin's activity whenever one
 * reports that no network is left; all other connectivity changes are ignored.
 */
package com.privaria.project.gamenews.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.privaria.project.gamenews.plugins.GameNewsPlugin;

import org.apache.cordova.DroidGap;

/**
 * Registered by GameNewsPlugin while it lives. Tells the user on the plugin's page when the network is lost.
 */
public class NetworkBroadcast extends BroadcastReceiver {

	private GameNewsPlugin plugin;

	public NetworkBroadcast(GameNewsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra is absent on a change that still leaves some network, so the false default
		// skips the toast.
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			Toast.makeText((DroidGap) plugin.ctx, "网络错误！", Toast.LENGTH_SHORT).show();
		}
	}
}
