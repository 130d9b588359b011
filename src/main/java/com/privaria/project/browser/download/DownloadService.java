/*
 * Keeps a map from game id to its running DownloadManager and turns each command into a call on
 * that manager. When no manager runs for an id, as after a restart, it falls back to the stored
 * GameDB record. Each manager reports through a StatusListener, which sends every change into
 * store. store and the listener both hold the service's lock, so a status from a download thread
 * and one from a command are written one at a time. The binder gives Utils direct access to
 * downloadTrack.
 */
package com.privaria.project.browser.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.privaria.project.browser.utils.Common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 游戏下载服务: runs one DownloadManager per game id. The grid starts downloads through
 * Utils.downloadTrack and sends pause, resume, cancel and pause-all commands as intents with the
 * game id in "track_id". Every change is written to GameDB, Common.downloadStatuses and the grid's
 * state maps, then broadcast as "status_change".
 */
public class DownloadService extends Service {

	/**
	 * Intent actions sent by the grid; each string must match the sender's exactly.
	 */
	private static final String CMD_PAUSE = "download_cmd_pause_download";
	private static final String CMD_RESUME = "download_cmd_pause_resume_download";
	private static final String CMD_CANCEL = "download_cmd_cancel_download";
	private static final String CMD_PAUSE_ALL = "download_cmd_puase_all";
	private static final String STATUS_CHANGE = "status_change";

	private static final String TAG = "DownloadService";

	private final Map<Integer, DownloadManager> downloads = new HashMap<Integer, DownloadManager>();
	private final IBinder binder = new DownloadBinder();
	private GameDB gameDb;

	@Override
	public void onCreate() {
		super.onCreate();
		gameDb = new GameDB(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// A missing id gives -1, which matches no manager and no record, so every command then
		// changes nothing.
		int id = intent.getIntExtra("track_id", -1);
		DownloadManager manager = downloads.get(id);
		if (CMD_PAUSE.equals(action)) {
			pause(id, manager);
		} else if (CMD_RESUME.equals(action)) {
			if (manager == null) {
				GameObject game = gameDb.get(id);
				// A record stored before a restart is resumed by building a new manager from its
				// saved URL. Without a record the command is dropped.
				manager = game == null ? null : createDownload(id, game.getUrl());
			}
			if (manager != null) {
				// The manager goes on from the length of the file already saved, asking for the
				// rest with a Range request.
				manager.resumeDownloading();
			}
		} else if (CMD_CANCEL.equals(action)) {
			if (manager != null) {
				// Removed from the map first, so a later resume builds a fresh manager instead of
				// reusing the cancelled one.
				downloads.remove(id);
				manager.cancelDownloading();
			} else {
				// No download runs for the id (a record stored before a restart): its stored part goes too.
				GameObject game = gameDb.get(id);
				if (game != null && game.getDownloadpath() != null) {
					new File(game.getDownloadpath()).delete();
				}
			}
			// Runs after both branches; when a record exists, store deletes it and clears the
			// grid's state for its position.
			store(id, DownloadManager.CANCELLED, null);
		} else if (CMD_PAUSE_ALL.equals(action)) {
			Iterator iterator = gameDb.getDownloadGame().iterator();
			while (iterator.hasNext()) {
				GameObject game = (GameObject) iterator.next();
				manager = downloads.get(game.getId());
				// A live manager's status takes precedence over the stored one. Only downloading
				// games are paused, so paused or finished ones keep their status.
				if ((manager != null ? manager.getStatus() : game.getDownloadstatus()) == DownloadManager.DOWNLOADING) {
					pause(game.getId(), manager);
				}
			}
		}
		// The service is not restarted after being killed; the records in GameDB carry the state
		// across.
		return START_NOT_STICKY;
	}

	private void pause(int id, DownloadManager manager) {
		if (manager != null) {
			manager.pauseDownloading();
		} else {
			// No download runs for the id (a record stored before a restart): the record is stored
			// paused, so the next click resumes it.
			store(id, DownloadManager.PAUSED, null);
		}
	}

	/**
	 * Starts downloading the game's file from the URL.
	 */
	void downloadTrack(int id, String url) {
		DownloadManager manager = createDownload(id, url);
		if (manager != null) {
			manager.startDownload();
		}
	}

	private DownloadManager createDownload(int id, String url) {
		try {
			// Each listener keeps its own manager, so every report is stored under the right id.
			DownloadManager manager = new DownloadManager(id, new URL(url), this);
			manager.setOnDownloadStatusChangedListener(new StatusListener(manager));
			downloads.put(id, manager);
			return manager;
		} catch (MalformedURLException e) {
			// A malformed URL gives null, and callers then start nothing.
			Log.e(TAG, "bad download url of game " + id + ": " + url, e);
			return null;
		}
	}

	/**
	 * Writes a status of the game's download (with a stored record) to its GameDB record, its entry in
	 * Common.downloadStatuses and the grid's maps for its position, then broadcasts the change.
	 * The sizes are taken from the manager when there is one.
	 */
	private synchronized void store(int id, int status, DownloadManager manager) {
		GameObject game = gameDb.get(id);
		// With no stored record there is nothing to update, and the grid's maps are left
		// untouched.
		if (game == null) {
			return;
		}
		if (status == DownloadManager.CANCELLED) {
			// A cancelled download leaves no record and no state behind.
			gameDb.delete(id);
			Common.downloadStatuses.remove(id);
			Common.downloadStates.put(game.getGameposition(), 0);
			Common.downloadProgress.remove(game.getGameposition());
			sendBroadcast(new Intent(STATUS_CHANGE));
			return;
		}
		game.setDownloadstatus(status);
		// Sizes are copied only once the manager knows a total, so an early status keeps the
		// stored sizes.
		if (manager != null && manager.getTrackSize() > 0) {
			game.setSize((int) manager.getTrackSize());
			game.setDownloadedsize((int) manager.getDownloadedSize());
			game.setDownloadpath(manager.getLocalPath());
		}
		gameDb.insert(game);
		// Example: 3,000,000 of 12,000,000 bytes gives 25. The 100L makes the multiply long,
		// because an int would overflow past about 21 million bytes, and a zero size gives 0.
		int progress = game.getSize() == 0 ? 0 : (int) (game.getDownloadedsize() * 100L / game.getSize());
		DownloadStatus downloadStatus = (DownloadStatus) Common.downloadStatuses.get(id);
		if (downloadStatus == null) {
			downloadStatus = new DownloadStatus();
			Common.downloadStatuses.put(id, downloadStatus);
		}
		downloadStatus.setStatus(status);
		downloadStatus.setSize(game.getSize());
		downloadStatus.setFileSize(game.getSize());
		downloadStatus.setDownloadedsize(game.getDownloadedsize());
		downloadStatus.setProgress(progress);
		downloadStatus.setPositionId(game.getGameposition());
		// The grid shows 3 as ongoing, 5 (an error) and 6 as paused, and hides the label for 0,
		// which a finished download gets.
		int state = status == DownloadManager.COMPLETE ? 0 : status == DownloadManager.ERROR ? 5 : status;
		Common.downloadStates.put(game.getGameposition(), state);
		Common.downloadProgress.put(game.getGameposition(), progress);
		sendBroadcast(new Intent(STATUS_CHANGE));
	}

	/**
	 * Hands one download's changes to store, with its game id. A failure is kept as ERROR in place
	 * of the PAUSED the manager reports after it, until the download runs again.
	 */
	private class StatusListener implements OnDownloadStatusChangedListener {

		private final DownloadManager manager;
		/**
		 * Set by onErrorHappened and cleared when the manager reports DOWNLOADING again.
		 */
		private boolean failed;

		StatusListener(DownloadManager manager) {
			this.manager = manager;
		}

		@Override
		public void onDownloadStatusChanged(int status) {
			// The manager's own status is read again under the service's lock, so a report from the
			// download thread that crosses a pause or cancel does not store the old status over it.
			synchronized (DownloadService.this) {
				status = manager.getStatus();
				if (status == DownloadManager.DOWNLOADING) {
					failed = false;
				}
				// Example: a network error sets failed, the manager then reports PAUSED, and ERROR
				// is stored, so the grid shows state 5.
				store(manager.getTrackId(), failed && status == DownloadManager.PAUSED ? DownloadManager.ERROR : status, manager);
			}
		}

		@Override
		public void onErrorHappened(int errorCode) {
			Log.d(TAG, "download error " + errorCode + ", game " + manager.getTrackId());
			// Only marks the failure; the status change that follows is what gets stored.
			failed = true;
		}
	}

	class DownloadBinder extends Binder {

		DownloadService getService() {
			// Returns the running instance, so clients in the same process call it directly.
			return DownloadService.this;
		}
	}
}
