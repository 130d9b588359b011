/*
 * Downloads one URL into a file on a background thread, and resumes from the saved file length
 * with an HTTP Range request. Each start passes its thread the new value of run, and pause, delete
 * and any later start bump run again. The thread checks run under the item's lock before it opens
 * the file, before each write and before it marks the end. An outdated thread therefore stops
 * without touching the file or the state. Progress is counted in whole percent and is posted to
 * the main thread only when that percentage changes.
 */
package com.privaria.project.browser.components.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.privaria.project.browser.events.ActivityRegistry;
import com.privaria.project.browser.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One web download into the download folder, run on its own thread. Progress and the end are
 * raised through ActivityRegistry on the main thread: "EVT_DOWNLOAD_ON_PROGRESS" and
 * "EVT_DOWNLOAD_ON_FINISHED", each with the item as data.
 */
public class DownloadItem {

	/**
	 * An 8 KiB read buffer.
	 */
	private static final int BUFFER_SIZE = 1024 * 8;

	private final Handler handler;
	private final String url;
	private final String fileName;
	private final String filePath;

	/**
	 * Volatile because the download thread writes it while the main thread reads it.
	 */
	private volatile int progress = 0;
	private boolean paused = false;
	private boolean finished = false;
	private boolean deleted = false;
	private String errorMessage = null;
	/** Bumped on each start and stop, so a stopped thread writes nothing more. */
	private int run = 0;

	public DownloadItem(Context context, String url) {
		this.handler = new Handler(context.getMainLooper());
		this.url = url;
		// A URL whose path has no last segment, such as a bare host, is saved as index.html.
		String name = Uri.parse(url).getLastPathSegment();
		this.fileName = name != null ? name : "index.html";
		File dir = StorageUtils.getDownloadDir();
		// Null when no download folder is available; download then reports that as its error.
		this.filePath = dir == null ? null : new File(dir, fileName).getPath();
	}

	/** Starts the download from the first byte, in the background. */
	public void startDownload() {
		if (filePath != null) {
			// Removing an earlier file makes download see a length of 0, so it sends no Range
			// header and writes the file from the start.
			new File(filePath).delete();
		}
		start();
	}

	public synchronized void pause() {
		if (!finished) {
			paused = true;
			// Bumping run makes the running thread return at its next check, and the bytes written
			// so far stay in the file for resume.
			run++;
		}
	}

	/** Goes on from the bytes already in the file. */
	public synchronized void resume() {
		if (paused && !deleted) {
			paused = false;
			// The new thread reads the file's current length and asks only for the rest.
			start();
		}
	}

	/** Stops the download and removes its file. */
	public synchronized void delete() {
		deleted = true;
		// The thread is stopped before the file goes, so it cannot recreate the file; resume is
		// refused once deleted is set.
		run++;
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	private synchronized void start() {
		// The captured myRun lets the thread tell later whether it is still the current run.
		final int myRun = ++run;
		new Thread(new Runnable() {
			public void run() {
				download(myRun);
			}
		}).start();
	}

	private void download(int myRun) {
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			if (filePath == null) {
				throw new IOException("下载目录不可用");
			}
			File file = new File(filePath);
			long done = file.length();
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				// Example: with 5000 bytes saved the header is bytes=5000-, and a 206 reply
				// carries the remainder.
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// The server sends the whole file again.
				done = 0;
			}
			// A partial reply's length counts only the remainder, so the bytes already saved are
			// added: 5000 saved plus 15000 sent gives 20000. An unknown length gives -1, which
			// suppresses progress events.
			long total = connection.getContentLength() < 0 ? -1 : done + connection.getContentLength();
			in = connection.getInputStream();
			synchronized (this) {
				if (myRun != run) {
					return;
				}
				// Appends only when resuming; after a full 200 reply, done is 0 and the file is
				// overwritten.
				out = new FileOutputStream(file, done > 0);
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			int count;
			while ((count = in.read(buffer)) != -1) {
				synchronized (this) {
					if (myRun != run) {
						return;
					}
					out.write(buffer, 0, count);
				}
				done += count;
				// Example: 10000 of 20000 bytes gives 50. The event fires only when the integer
				// percentage moves, not on every buffer.
				if (total > 0 && (int) (done * 100 / total) != progress) {
					progress = (int) (done * 100 / total);
					raise("EVT_DOWNLOAD_ON_PROGRESS");
				}
			}
			// Reached at the end of the stream, including when the total length was unknown.
			progress = 100;
		} catch (IOException e) {
			// The item still ends as finished below, so this message is what sets a failure apart
			// from a success.
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			close(out);
			close(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
		synchronized (this) {
			// A thread stopped by pause or delete ends silently and raises no finished event.
			if (myRun != run) {
				return;
			}
			finished = true;
		}
		raise("EVT_DOWNLOAD_ON_FINISHED");
	}

	private void raise(final String event) {
		// Posted to the main looper, so observers always run on the main thread.
		handler.post(new Runnable() {
			public void run() {
				ActivityRegistry.getInstance().trigger(event, DownloadItem.this);
			}
		});
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Percent done, 0 to 100. */
	public int getProgress() {
		return progress;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	/** Null when the download succeeded. */
	public String getErrorMessage() {
		return errorMessage;
	}
}
