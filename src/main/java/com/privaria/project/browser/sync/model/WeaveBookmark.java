/*
 * Value object for one weave record, with no setters, so its fields are fixed once built.
 * BookmarksProviderWrapper builds it from a weave row and writes its getters back as columns.
 */
package com.privaria.project.browser.sync.model;

/**
 * One record of the weave bookmarks: a folder or a bookmark inside a folder.
 */
public class WeaveBookmark {

	private String weaveId;
	private String parentId;
	private String title;
	private String url;
	/**
	 * True for a folder; BookmarksProviderWrapper stores it as 1 or 0.
	 */
	private boolean folder;

	/**
	 * @param weaveId the record's id on the sync server.
	 * @param parentId the weaveId of the folder holding it, null at the top level.
	 */
	public WeaveBookmark(String weaveId, String parentId, String title, String url, boolean folder) {
		this.weaveId = weaveId;
		this.parentId = parentId;
		this.title = title;
		this.url = url;
		this.folder = folder;
	}

	public String getWeaveId() {
		return weaveId;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFolder() {
		return folder;
	}
}
