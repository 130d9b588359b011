/*
 * Downloads one file over HTTP into a local file named after the track id, resuming from the bytes
 * already on disk, and hands the finished file to ApkInstaller. Callers start work with
 * startDownload, resumeDownloading or reDownload, which each run run() on a new thread. run()
 * calls reset to pick the folder and read the existing length, then asks for a byte range and
 * copies the stream in a loop. The loop stops on end of stream, or when the volatile status is
 * changed by pauseDownloading, cancelDownloading or showError. The listener hears about status
 * changes and errors, and shared counters are read from other threads through the getters.
 */
package com.privaria.project.browser.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApkInstaller;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamenews.util.SysUtil;
import com.privaria.project.browser.utils.Common;
import com.privaria.project.browser.utils.SystemSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager implements java.lang.Runnable {
	/**
	 * the unknown host exception happened
	 */
	public static final int ERROR_NET_UNKNOWN_HOST = 3;
	/**
	 * the time out exception happened
	 */
	public static final int ERROR_NET_SOCKET_TIME_OUT = 1;
	/**
	 * the normal IOException happened
	 */
	public static final int ERROR_NET_NORMAL_EXCEPTION = 4;
	/**
	 * the file not found exception happened
	 */
	public static final int ERROR_NET_FILE_OUT_FOUND = 2;

	/**
	 * the max buffer size for this downloading,maybe I should set the variant.
	 */
	private static final int MAX_BUFFER_SIZE = 1024 * 4;
	private static final int SKIP_BUFFER_SIZE = 1024 * 2;
	/**
	 * Values stored in status; the copy loop in run keeps reading only while status equals
	 * DOWNLOADING, so any other value ends the transfer after the current read.
	 */
	public static final int PAUSED = 6;
	public static final int DOWNLOADING = 3;
	public static final int CANCELLED = 2;
	public static final int COMPLETE = 1;
	public static final int RESUME = 5;
	public static final int ERROR = 4;

	/**
	 * Header names looked up in getFileSize; Content-Range is parsed only for 206 responses.
	 */
	public static final String HTTP_RESPONSE_CONTENT_RANGE = "Content-Range";
	/**
	 * Format for the Range header, filled with a start offset so the request asks for everything
	 * from that byte to the end.
	 */
	private static final String HTTP_REQUEST_RANGE = "bytes=%1$s-";
	public static final String HTTP_RESPONSE_CONTENT_LENGTH = "Content-Length";

	/**
	 * the class name tag.
	 */
	private static final String TAG = "DownloadManager";

	
	private URL url;
	/**
	 * Written by the download thread and read by other threads through getDownloadedSize and
	 * getDownloadProgress, so an AtomicLong is used.
	 */
	private AtomicLong downloaded;
	private int trackId;
	/**
	 * Stays -1 until run reads a size from the response, and -1 also means the size could not be
	 * parsed.
	 */
	private long trackSize;
	/**
	 * Volatile so a change made on another thread by pause, cancel or showError is seen by the
	 * read loop on the download thread.
	 */
	private volatile int status;
	private String localPath;
	private boolean debugable = false;
	private File localTrackFile;
	private OnDownloadStatusChangedListener mDownloadChangeListener;
	private Context mContext;

	/**
	 * Empty array used only as the monitor for run, so two threads started on the same instance
	 * copy one after the other, never at the same time.
	 */
	private final int LOCK[] = new int[] {};
	

	/**
	 * @param trackURL
	 * @param trackId
	 *            the id of the game whose file is downloaded.
	 */
	public DownloadManager(int trackId, URL trackURL , Context context) {
		url = trackURL;
		this.trackId = trackId;
		mContext = context;

		downloaded = new AtomicLong(0l);
		trackSize = -1l;
		status = PAUSED;
		localPath = "";
		debugable = false;
	}



	/**
	 * Runs when the stream reports end of data. It marks the task COMPLETE and notifies first,
	 * then installs, so listeners hear of completion even if the install throws. An install error
	 * is only logged.
	 */
	private void finishedTask(HttpURLConnection connection) {

		status = DownloadManager.COMPLETE;
		if (mDownloadChangeListener != null) {
			
			mDownloadChangeListener.onDownloadStatusChanged(status);
		}
		connection.disconnect();
		if (localPath != null && localPath.length() >= 1) {
			try {
				ApkInstaller.installApk(localPath, mContext, 0.0);
				((DownloadStatus) Common.downloadStatuses.get(trackId)).setStatus(DownloadManager.COMPLETE);
			} catch (Exception e) {
				Log.d(TAG, "install error,Game ID :"+trackId);
				e.printStackTrace();
			}
		}
	}


	/**
	 * Broadcasts an intent with the given action and the track id under the "songid" extra.
	 */
	private void notifyChange(String change) {
		Intent intent = new Intent(change);
		intent.putExtra("songid", trackId);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Must run before any request, because it sets localPath and the resume offset. A save-path
	 * setting of 0 uses external storage and fails with an IOException when the card is
	 * unavailable; run reports that as ERROR_NET_NORMAL_EXCEPTION. A setting of 1 uses app-private
	 * storage.
	 */
	private void reset() throws IOException {
		
		String dirPath = null;
		switch (SystemSettings.getSavePath(mContext)) {
		case 0:
			// check the sdcard status
			dirPath = "/sdcard/17VEEBrowser/download/";
			if(!Utils.checkSdcardAvailable()){
				final String msg = mContext.getResources().getString(ApplicationUtils.getResId("string", "browser_sdcard_disabled_install", mContext.getPackageName()).intValue());
				// reset runs on the download thread, which has no Looper for a toast.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, msg, 10).show();
					}
				});
				throw new IOException(msg);
			}
			break;
		case 1:
			dirPath = "/data/data/com.privaria.project.17VEEBrowser/download/";
			break;
		default:
			break;

		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
			SysUtil.chmod("755", dirPath);
		}

		// The file is named by trackId alone, so a later run for the same id finds the partial
		// file again and resumes from it.
		localPath = dir.getAbsolutePath() + "/" + trackId;

		File tmp = new File(localPath);
		// Setting DOWNLOADING here lets the copy loop start even when the object still holds its
		// initial PAUSED state.
		status = DownloadManager.DOWNLOADING ;
		if (tmp.exists() && tmp.isFile()) {
			// An existing file's length becomes the resume offset, for example 1000 bytes already
			// saved gives downloaded = 1000. Any value from setDownloaded is overwritten here.
			downloaded.set(tmp.length());
		} else {
			tmp.createNewFile();
			downloaded.set(0);
		}
		SysUtil.chmod("644", localPath);
	}



	/**
	 * CANCELLED stops the read loop and the partial file is deleted. The listener is notified only
	 * when a local path has been set.
	 */
	public void cancelDownloading() {
		status = DownloadManager.CANCELLED;
		if (!TextUtils.isEmpty(localPath)) {
			File f = new File(localPath);
			f.delete();
			if (mDownloadChangeListener != null) {
				mDownloadChangeListener.onDownloadStatusChanged(status);
			}
		}
	}


	public DownloadManager getCurrDownload() {
		return this;
	}
	public int getDownloadProgress() {
		// The ratio is computed in double and truncated to int. For example, 512 of 2048 bytes
		// gives 25, and a ratio above 100 is reported as 95.
		int progress = (int) ((double) downloaded.get() * 100 / trackSize);
		return progress > 100 ? 95 : progress;
	}

	public long getDownloadedSize() {
		return downloaded.get();
	}

	/**
	 * @param urlStr
	 *            current download file's url string
	 * @return the correctable size of the current download file.the file record
	 *         in a redirect url.
	 */
	public long getFileSize(String urlStr) {
		// Returns -2 when the status is 400 or higher. It returns -1 when the request throws or
		// the header is missing or not a valid int. This fresh request sends no Range header, so
		// its Content-Length is the full size.
		int nFileSize = -1;
		HttpURLConnection conn = null;
		String field = null;
		try {
			/*
			 * first get the absolute url.
			 */
			URL absolutUrl = new URL(urlStr);
			conn = (HttpURLConnection) absolutUrl.openConnection();

			this.setRequestProperties(conn);
			int resCode = conn.getResponseCode();
			// ensure the get onsunccessfully
			if (resCode < 400) {
				field = conn.getHeaderField(HTTP_RESPONSE_CONTENT_LENGTH);
			} else {
				nFileSize = -2;
			}

			if (field != null) {
				try {
					nFileSize = Integer.parseInt(field);
				} catch (NumberFormatException e) {
				}
			}
		} catch (IOException e) {
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return nFileSize;

	}

	/**
	 * @param httpConnection
	 *            the current http connection need be done, this is a connected
	 *            connection.
	 * @return the relative file size.-1 means unknown file size.(eg, for a
	 *         chunked encoding file.)
	 * @throws IOException
	 */
	public long getFileSize(HttpURLConnection httpConnection) throws IOException {
		// Expects an already connected connection. For 200 it reads Content-Length. For 206 it
		// reads the total after the slash in Content-Range, so "bytes 100-199/1000" yields 1000.
		// Any other code yields -1.
		int nFileSize = -1;
		int resCode = httpConnection.getResponseCode();
		if (resCode == HttpURLConnection.HTTP_OK) {
			// for http code 200
			// 200 means that the server didn't accept the range ,try to get the
			// file length from Content-Length header.
			String field = httpConnection
					.getHeaderField(HTTP_RESPONSE_CONTENT_LENGTH);
			if (field != null) {
				try {
					nFileSize = Integer.parseInt(field);
				} catch (NumberFormatException e) {
				}
			}

		} else if (resCode == HttpURLConnection.HTTP_PARTIAL) {
			// for http code 206
			String field = httpConnection
					.getHeaderField(HTTP_RESPONSE_CONTENT_RANGE);// Content-Range:
			// bytes
			// start-end/all-length
			// example on rfc2616：
			// Content-Range: bytes 100-199/1000 bytes=-500,which is meaned for
			// the last 500bytes data
			if (field != null) {
				int positon = field.lastIndexOf('/');
				if (positon > -1) {
					try {
						nFileSize = Integer.parseInt(field.substring(positon + 1));
					} catch (NumberFormatException e) {
					}
				}
			}

		} else {
			/*
			 * for other code,such as 404,40x process fault,we should check the
			 * Transfer-Encoding header,the "chunked" means that we can't
			 * determine the file length,but normally ,we didn't get this header
			 * type.
			 */
			return nFileSize;
		}
		return nFileSize;
	}

	public long getGameFileSize() {
		return trackSize;
	}

	/**
	 * @param connection
	 *            the current connected connection need be process
	 * @param headerKey
	 *            the current need be process header key.
	 * @return the URL connection header key's value.null means can't find a
	 *         field value.
	 */
	public String getHeaderValue(HttpURLConnection connection, String headerKey) {
		if (connection == null) {
			throw new IllegalArgumentException(" the connection should be null");
		}
		if (headerKey == null) {
			throw new IllegalArgumentException("the header key should be null");
		}
		// Index 0 of HttpURLConnection's header list is the status line with a null key, so the
		// search starts at 1 and stops at the first null key. A null connection or key throws
		// IllegalArgumentException.
		int index = 1;
		String key = null;
		String value = null;
		while ((key = connection.getHeaderFieldKey(index)) != null) {
			if (headerKey.equalsIgnoreCase(key)) {
				value = connection.getHeaderField(key);
				break;
			}
			index++;
		}

		return value;
	}

	public String getLocalPath() {
		return localPath;
	}

	/*
	 * get the current download task's current status.
	 */
	public int getStatus() {
		return status;
	}

	public int getTrackId() {
		return trackId;
	}

	/**
	 * @return @see trackSzie
	 */
	public long getTrackSize() {
		return trackSize;
	}

	public String getTrackURL() {
		return url.toString();
	}

	/**
	 * the status has been set will be to .PAUSED=6;
	 */
	public void pauseDownloading() {
		status = DownloadManager.PAUSED;
		if (mDownloadChangeListener != null) {
			mDownloadChangeListener.onDownloadStatusChanged(status);
		}
	}

	/**
	 * After the file is deleted, reset on the new thread finds no file and restarts from offset 0.
	 */
	public void reDownload() {
		File f = new File(localPath);
		if (f.isFile() && f.exists()) {
			f.delete();
		}
		status = DownloadManager.DOWNLOADING;
		startDownload();
		if (mDownloadChangeListener != null) {
			mDownloadChangeListener.onDownloadStatusChanged(status);
		}
	}

	/**
	 * the status has been set to .DOWNLOADING=3, startDownload will be call
	 * again .
	 */
	public void resumeDownloading() {
		status = DownloadManager.DOWNLOADING;
		startDownload();
		if (mDownloadChangeListener != null) {
			mDownloadChangeListener.onDownloadStatusChanged(status);
		}
	}

	public void run() {

		// A restart started inside this block waits on LOCK until this run returns and releases
		// it.
		synchronized (LOCK) {
			String requestUrl = url.toString();
			int responeCode = 0;
			RandomAccessFile accessor = null;
			InputStream io = null;
			HttpURLConnection httpConnection = null;
			try {
				/*
				 * the current status is not downloading,we should reset it to be downloading.
				 */
				reset();
				httpConnection = (HttpURLConnection) url.openConnection();
				if (downloaded.get() > 0) {
					// The range starts one byte before the saved length, and the seek below uses
					// the same position. With 1000 bytes saved, the request is "bytes=999-" and
					// writing starts at offset 999.
					httpConnection.setRequestProperty("Range", String.format(HTTP_REQUEST_RANGE, downloaded.get() - 1));
				}

				setRequestProperties(httpConnection);

				httpConnection.connect();

				Log.d(TAG, "the status line" + httpConnection.getHeaderField(0));
				Log.i(TAG, "the response message is : " + httpConnection.getResponseMessage());
				responeCode = httpConnection.getResponseCode();
				try {
					Log.i(TAG, "the response code is :" + responeCode + " and already download :" + downloaded.get());
					Log.d(TAG, "get content-length :" + httpConnection.getHeaderField(HTTP_RESPONSE_CONTENT_LENGTH));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (responeCode == HttpURLConnection.HTTP_OK) {
					/*
					 * 200 OK means that the range header is not supported on
					 * the server,so we should treat the total file.
					 */
					trackSize = getFileSize(httpConnection);

				} else if (responeCode == HttpURLConnection.HTTP_PARTIAL) {
					/*
					 * 206 Partial content means that the server support the
					 * range header,but maybe the result is not expected. the
					 * server didn't return the content range header
					 */
					trackSize = getFileSize(httpConnection);
					
					// A 206 without Content-Range leaves -1, so a second plain request is made
					// only to read the full Content-Length.
					if (this.trackSize == -1) {
						// 如果分段请求不能返回文件大小，尝试再次重连获取文件大小
						trackSize = getFileSize(requestUrl);
					}

				} else {
					Log.d(TAG, "we didn't get the available response code,which is:" + responeCode);
					// A 404 is reported as ERROR_NET_FILE_OUT_FOUND and every other unexpected
					// code as ERROR_NET_NORMAL_EXCEPTION. The return still runs the finally block
					// that closes resources.
					this.showError("Invalid Response code:" + responeCode, true, responeCode == HttpURLConnection.HTTP_NOT_FOUND ? ERROR_NET_FILE_OUT_FOUND : ERROR_NET_NORMAL_EXCEPTION);
					return;
				}
				Log.d(TAG, "after set the track size from connection response message:" + trackSize);
				File file = new File(localPath);
				accessor = new RandomAccessFile(file, "rw");
				accessor.seek(downloaded.get() - 1 > 0 ? downloaded.get() - 1 : 0);
				io = httpConnection.getInputStream();

				/*
				 * check the response is valid,if not ,we skip the inputstream
				 * without the downloaded.
				 */
				if (responeCode == HttpURLConnection.HTTP_OK && downloaded.get() > 0) {
					long length = downloaded.get() - 1;
					long skipValue = skip(io, length);
					Log.d(TAG, "we have to skip " + length + ",which is current FileSize ," + "because this  connect doesn't support content partial" + " even we set the range,which actually skiped" + skipValue);
					/*
					 * for a fix this server doesn't support partial download
					 * support.If we get a skip value less than
					 * downloaded.get(),we should restart the download
					 * again,instead of try to skip to resume.
					 */
					if (skipValue < length && (file.delete())) {
						Log.d(TAG, "the skiped length < 0 ,so we will restart to download this file.");
						startDownload();
						return;
					}
				}

				byte s[] = new byte[MAX_BUFFER_SIZE];
				int nread = 0;
				int time = 0;
				while (status == DownloadManager.DOWNLOADING) {
					nread = io.read(s, 0, MAX_BUFFER_SIZE);

					if (nread < 0) {
						/*
						 * there has no data to read in network ,means that the
						 * file download successfully
						 */
						finishedTask(httpConnection);
						return;
					}
					// Notifies on the 1st, 21st, 41st and so on read, which with 4 KB reads is
					// about once per 80 KB.
					if (time++ % 20 == 0 && mDownloadChangeListener != null) {
						mDownloadChangeListener.onDownloadStatusChanged(status);
					}
					accessor.write(s, 0, nread);
					downloaded.addAndGet(nread);

				}

			} catch (UnknownHostException e) {
				Log.e(TAG, "Downloa UnknowHost", e);
				this.showError(null, true, ERROR_NET_UNKNOWN_HOST);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException:" + e.getMessage(), e);
				this.showError(null, true, ERROR_NET_FILE_OUT_FOUND);
			} catch (SocketTimeoutException e) {
				Log.e(TAG, "SocketTimeoutException :" + e.getMessage(), e);
				this.showError(null, true, ERROR_NET_SOCKET_TIME_OUT);
			} catch (IOException e) {
				Log.e(TAG, "Norma IOException :" + e.getMessage(), e);
				this.showError(null, true, ERROR_NET_NORMAL_EXCEPTION);
			} finally {
				if (accessor != null) {
					try {
						accessor.close();
					} catch (Exception e) {
						Log.e(TAG, "accesss file error ,", e);
						this.showError("Random access file exception ", false);
					}
				}
				if (io != null) {
					try {
						io.close();
					} catch (Exception e) {
						Log.e(TAG, "io won't close exception.", e);
						this.showError("close url input stream error. ", false);
					}
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
		}
	}

	/**
	 * @param debugable
	 *            the debugable to set
	 */
	public void setDebugable(boolean debugable) {
		this.debugable = debugable;
	}

	/**
	 * @param downloaded
	 *            the downloaded to set
	 */
	public void setDownloaded(int downloaded) {
		this.downloaded.set(downloaded);
	}

	/**
	 * @param localPath
	 *            the localPath to set
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * @param listener
	 *            the mDownloadChangeListener to set
	 */
	public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
		this.mDownloadChangeListener = listener;
	}

	/**
	 * @param conn
	 *            the current URLonnection connection object.
	 */
	public void setRequestProperties(URLConnection conn) {
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
	}

	public void setTrackSize(long trackSize) {
		this.trackSize = trackSize;
	}

	public String showError() {
		return showError(true);
	}

	public String showError(String message) {
		return showError(message, true);
	}

	/**
	 * Delegates with ERROR_NET_NORMAL_EXCEPTION as the error code.
	 */
	public String showError(String message, boolean actived) {
		return showError(message, actived, ERROR_NET_NORMAL_EXCEPTION);
	}

	/**
	 * publish an error message ,maybe we should notify an error change,because
	 * the download has been error.
	 * 
	 * @param message
	 * @param actived
	 *            true means that we should notify the current track download
	 *            information ,
	 * @return the error message in a chain format.
	 */
	public String showError(String message, boolean actived, int errorCode) {
		// Setting PAUSED ends the read loop in run. The error callback fires only when actived is
		// true, while the status callback always fires if a listener is set. A null message is
		// replaced by the default text.
		status = DownloadManager.PAUSED;
		if (message == null) {
			message = "I/O errors, please try again later.";
		}
		if (actived && mDownloadChangeListener != null) {

			mDownloadChangeListener.onErrorHappened(errorCode);

		}
		if (mDownloadChangeListener != null) {
			mDownloadChangeListener.onDownloadStatusChanged(status);

		}
		return message;
	}

	public String showError(boolean actived) {

		return showError(null, actived);
	}

	/**
	 * Reads and discards in chunks of up to 2 KB and returns how many bytes were consumed. For
	 * example, n = 5000 on a stream that ends after 3000 returns 3000, and n of zero or less
	 * returns 0 without reading.
	 */
	public long skip(InputStream is, long n) throws IOException {
		byte s[] = new byte[SKIP_BUFFER_SIZE];
		long ss = n;
		if (n > 0) {
			while (n > 0) {
				int read = is.read(s, 0, (int) Math.min(SKIP_BUFFER_SIZE, n));
				if (read < 0) {
					break;
				}
				n -= read;
			}

			return ss - n;
		}
		return 0;
	}

	/**
	 * entry for start downloading.
	 */
	public void startDownload() {
		// Each call starts a new thread, and the LOCK in run keeps concurrent calls from copying
		// at the same time.
		Thread t = new Thread(this);
		t.start();
	}

}
