/*
 * A plain record that mirrors one GameDB row field for field. GameDB copies each field to and from
 * the column of the same name, and the class holds no logic.
 */
package com.privaria.project.browser.download;

/**
 * One game download as GameDB stores it: the game's id, name and URL, its grid position, sizes in
 * bytes, status (DownloadManager constants) and the local file.
 */
public class GameObject {

	private int id;
	private String name;
	private String url;
	private int gameposition;
	/**
	 * Sizes are ints, so store casts the manager's sizes down to fit them.
	 */
	private int size;
	private int downloadedsize;
	private int downloadstatus;
	/**
	 * Set by store from the manager's local path; cancelling deletes the file at this path.
	 */
	private String downloadpath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getGameposition() {
		return gameposition;
	}

	public void setGameposition(int gameposition) {
		this.gameposition = gameposition;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDownloadedsize() {
		return downloadedsize;
	}

	public void setDownloadedsize(int downloadedsize) {
		this.downloadedsize = downloadedsize;
	}

	public int getDownloadstatus() {
		return downloadstatus;
	}

	public void setDownloadstatus(int downloadstatus) {
		this.downloadstatus = downloadstatus;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}
}
