/*
 * The adapter wraps the Controller's own download list, so removing an entry changes that shared
 * list and then redraws. The screen is registered for browser events only between onResume and
 * onPause. A progress event moves the matching ProgressBar directly, and a finished event redraws
 * the whole list.
 */
package com.privaria.project.browser.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.privaria.project.browser.adapters.DownloadListAdapter;
import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.controller.Controller;
import com.privaria.project.browser.events.ActivityRegistry;
import com.privaria.project.browser.events.BrowserEventObserver;
import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The web downloads kept by the Controller, one row each, with their progress.
 */
public class DownloadsListActivity extends ListActivity implements BrowserEventObserver {

	private DownloadListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ApplicationUtils.getResId("layout", "browser_downloads_list", getPackageName()));
		adapter = new DownloadListAdapter(this, Controller.getInstance().getDownloadList());
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityRegistry.getInstance().register(this);
		// Events are missed while paused, so the rows are redrawn on every resume to catch up.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		// Unregistered before super.onPause, so no event reaches this screen once it is pausing.
		ActivityRegistry.getInstance().unregister(this);
		super.onPause();
	}

	/** Drops the entry at the position from the list. */
	public void removeDownload(int position) {
		// Removes from the Controller's shared list, not from a copy, so the entry is gone for
		// every later reader.
		Controller.getInstance().getDownloadList().remove(position);
		adapter.notifyDataSetChanged();
	}

	public void onEvent(String event, Object data) {
		if (event.equals("EVT_DOWNLOAD_ON_PROGRESS")) {
			// The adapter maps each DownloadItem to its bar; a null bar means no row was made for
			// that item, and the event is then ignored.
			ProgressBar bar = (ProgressBar) adapter.getProgressBars().get(data);
			if (bar != null) {
				// Updates just the bar's value, without rebuilding the list, for each progress
				// event.
				bar.setProgress(((DownloadItem) data).getProgress());
			}
		} else if (event.equals("EVT_DOWNLOAD_ON_FINISHED")) {
			adapter.notifyDataSetChanged();
		}
	}
}
