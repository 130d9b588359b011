/*
 * A process-wide singleton, built when the class loads, whose fields are plain references set by
 * callers. Preferences stay null until setPreferences runs.
 */
package com.privaria.project.browser.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.project.browser.cache.BrowserCache;
import com.privaria.project.browser.components.downloads.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the browser shares between its screens: the preferences, the tabs' web views and
 * the list of web downloads, and reads the ad-block white list.
 */
public final class Controller {

	private static final Controller INSTANCE = new Controller();

	private SharedPreferences preferences;
	private List webViewList;
	/**
	 * Created with the controller and never replaced.
	 */
	private final List downloadList = new ArrayList();

	private Controller() {
	}

	public static Controller getInstance() {
		return INSTANCE;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void setWebViewList(List webViewList) {
		this.webViewList = webViewList;
	}

	public void addToDownload(DownloadItem item) {
		downloadList.add(item);
	}

	/** The downloads, in the order they were started. */
	public List getDownloadList() {
		// Returns the live list, not a copy, so additions made anywhere are seen by every caller.
		return downloadList;
	}

	/** The URL parts of the pages whose ads are left alone, loaded once. */
	public List getAdBlockWhiteList(Context context) {
		return BrowserCache.getInstance().loadItems(context);
	}
}
