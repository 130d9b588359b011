/*
 * Static mutable fields that other classes read and write directly, without locking. The per-tab
 * arrays are indexed by tab index and sized by MAX_TABS, and the download maps are keyed by game
 * id or by grid position.
 */
package com.privaria.project.browser.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Process-wide state shared by the browser's tabs, the game grid and the download service. */
public final class Common {

	/** Tabs that MainActivity can hold at once. */
	private static final int MAX_TABS = 32;

	/** Tab index t is the flipper's child t + 1. */
	public static int currentTabIndex = 0;
	public static List windows = new ArrayList();
	/**
	 * Flags for each tab, indexed by currentTabIndex; a tab index of 32 or more is outside these
	 * arrays.
	 */
	public static boolean[] fullScreenFlags = new boolean[MAX_TABS];
	public static boolean[] hideBarsFlags = new boolean[MAX_TABS];
	/** Per tab: 0 when it shows a web page, else the main-page screen index + 1. */
	public static List<Integer> mainPageIndexes = new ArrayList<Integer>();
	/** The main-page entry a tab gets: the game grid (screen 1). */
	public static final int DISPLAYINDEX = 2;
	public static Map<Integer, String> tabUrls = new HashMap<Integer, String>();
	public static boolean MainPageVisble = true;

	/**
	 * Null until assigned elsewhere, since static fields of a reference type start out null.
	 */
	public static String SERVER_URL;
	public static String UPDATE_INFO_PATH;
	public static String APK_FILE_NAME;
	public static String PACKAGE_NAME;

	/** Game id to its DownloadStatus. */
	public static Map downloadStatuses = new HashMap();
	/** Grid position to percent downloaded. */
	public static Map<Integer, Integer> downloadProgress = new HashMap<Integer, Integer>();
	/** Grid position to download state (0 none, 3 downloading, 5/6 paused). */
	public static Map<Integer, Integer> downloadStates = new HashMap<Integer, Integer>();

	public static String BOOKMARK_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.bookmarkscontentprovider";
	public static String BOOKMARKS_TABLE = "bookmarks";
	public static String WEAVE_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.weavecontentprovider";
	public static String WEAVE_BOOKMARKS_TABLE = "WEAVE_BOOKMARKS";
}
