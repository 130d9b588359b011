/*
 * A mutable holder with a getter only for status. store in DownloadService overwrites every field
 * on each change and always gives size and fileSize the same value.
 */
package com.privaria.project.browser.download;

/**
 * The download state of one game, kept in Common.downloadStatuses by game id. Status codes are the
 * DownloadManager constants; the grid also uses 9 for "cancel and delete the file".
 */
public class DownloadStatus {

	private int status;
	private int size;
	private int downloadedsize;
	private int progress;
	private int fileSize;
	/**
	 * The game's grid position, the same key used for Common.downloadStates.
	 */
	private int positionId;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDownloadedsize(int downloadedsize) {
		this.downloadedsize = downloadedsize;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
}
