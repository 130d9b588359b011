/*
 * A static bridge to DownloadService. Binding stores nothing until Android calls
 * onServiceConnected, which sets sService, and until then downloadTrack drops every request.
 * Unbinding clears sService at once, and a disconnect clears it too. Only one service reference is
 * kept, so any client's unbind clears it for all clients.
 */
package com.privaria.project.browser.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

public final class Utils {

	/**
	 * The bound DownloadService, set once bindToDownloadService's connection is made.
	 */
	private static DownloadService sService = null;

	public static boolean checkSdcardAvailable() {
		// True only when external storage is mounted for reading and writing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Starts downloading the game's file in the bound DownloadService; nothing happens before the
	 * service is bound.
	 */
	public static void downloadTrack(int gameId, String url) {
		if (sService != null) {
			sService.downloadTrack(gameId, url);
		}
	}

	/**
	 * Binds the context to DownloadService (creating it when needed).
	 * 
	 * @return the token to unbind with, or null when the service cannot be bound.
	 */
	public static DownloadServiceToken bindToDownloadService(Context context) {
		ServiceConnection connection = new ServiceBinder();
		if (context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE)) {
			// The token keeps the context and the connection that unbindService later needs.
			return new DownloadServiceToken(context, connection);
		}
		return null;
	}

	public static void unbindFromDownloadService(DownloadServiceToken token) {
		// A null token, from a failed bind, is ignored.
		if (token != null) {
			token.context.unbindService(token.connection);
			sService = null;
		}
	}

	public static class DownloadServiceToken {
		Context context;
		ServiceConnection connection;

		DownloadServiceToken(Context context, ServiceConnection connection) {
			this.context = context;
			this.connection = connection;
		}
	}

	private static class ServiceBinder implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sService = ((DownloadService.DownloadBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sService = null;
		}
	}
}
