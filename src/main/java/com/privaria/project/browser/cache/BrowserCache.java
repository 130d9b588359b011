/*
 * Holds one shared instance with two lazily loaded result lists read through DataLoader, a list of
 * DownloadItem entries, a pending list and a SharedPreferences reference. Each loaded list is
 * queried once and served from memory until its reset method clears it, so the next load call
 * queries again. Of the item-list changes, only the two removal methods are synchronized.
 */
package com.privaria.project.browser.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privaria.project.browser.data.DataLoader;
import com.privaria.project.browser.components.downloads.DownloadItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 读取并缓存数据
 */
public final class BrowserCache {
	private SharedPreferences prefs;
	private List loadedItems = null, cachedItems = null, pendingItems;
	private List browserItems = new ArrayList();

	BrowserCache() {
	}

	public static BrowserCache getInstance() {
		return BrowserCacheHolder.INSTANCE;
	}

	/**
	 * 加载数据项
	 */
	public List loadItems(Context context) {
		// A null result from queryItems leaves the field null, so the next call queries again.
		if (this.loadedItems == null) {
			DataLoader loader = new DataLoader(context);
			loader.open();
			this.loadedItems = loader.queryItems();
			loader.close();
		}
		return this.loadedItems;
	}

	/**
	 * 移除指定位置的项
	 */
	public final synchronized void removeItem(int itemposition) {
		Log.d("------------", "--------------");
		// Removes by index; an index outside the list throws IndexOutOfBoundsException.
		this.browserItems.remove(itemposition);
	}

	/**
	 * 设置SharedPreferences
	 */
	public final void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * 把此项添加到当前的集合中
	 */
	public final void addItem(DownloadItem downloaditem) {
		this.browserItems.add(downloaditem);
	}

	public final void setPendingItems(List items) {
		this.pendingItems = items;
	}

	public final List getPendingItems() {
		return this.pendingItems;
	}

	/**
	 * 加载缓存
	 */
	public List loadCachedItems(Context context) {
		if (this.cachedItems == null) {
			DataLoader loader = new DataLoader(context);
			loader.open();
			this.cachedItems = loader.queryCachedItems();
			loader.close();
		}
		return this.cachedItems;
	}

	public final SharedPreferences getPrefs() {
		return this.prefs;
	}

	/**
	 * 获取保存的Items
	 * 
	 * @return List
	 */
	public final List getBrowserItems() {
		return this.browserItems;
	}

	/**
	 * 移除已完成的项
	 */
	public final synchronized void removeFinished() {
		// The list is rebuilt, e.g. [done, running, done] leaves [running]; the old list is
		// cleared, so a list obtained earlier from getBrowserItems ends up empty and callers must
		// fetch it again.
		ArrayList remaining = new ArrayList();
		Iterator iterator = browserItems.iterator();
		while (iterator.hasNext()) {
			DownloadItem item = (DownloadItem) iterator.next();
			if (item.isFinished())
				continue;
			remaining.add(item);
		}
		browserItems.clear();
		browserItems = remaining;
	}

	/**
	 * 重置缓存标识
	 */
	public void resetLoadedItems() {
		this.loadedItems = null;
	}

	/**
	 * 重置新缓存标识
	 */
	public void resetCachedItems() {
		this.cachedItems = null;
	}
}
