/*
 * Static state for the main page's links. init resets only the picked links; linkMap, skinColor
 * and the search URL keep their values.
 */
package com.privaria.project.browser.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Link-list state shared by MainActivity and the add-links screen. */
public final class Constants {

	/**
	 * The %s marks where the search terms go.
	 */
	public static String DEFAULT_SEARCH_URL = "http://www.baidu.com/s?wd=%s";
	/** Links the add-links screen picked, appended to the grid when it returns. */
	public static List addedItems = new ArrayList();
	/** Every link on the main page by its icon key. */
	public static HashMap linkMap = new HashMap();
	public static String skinColor;

	public static void init(Context context) {
		addedItems.clear();
	}
}
