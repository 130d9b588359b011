/*
 * Lists downloads, one row per DownloadItem, each with a name, URL, progress bar and pause/resume
 * button. getView binds each row from its item and attaches per-row listeners for opening,
 * long-press delete and pause/resume. It also records the row's name, progress and button views in
 * maps keyed by item, and the getters expose these maps so other code can update a row in place.
 * The listener classes reach back through the package-visible activity field.
 */
package com.privaria.project.browser.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.ui.activities.DownloadsListActivity;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseAdapter {

	DownloadsListActivity activity;
	// Maps for updating progress on downloads;
	private Map progressBars;
	private Map stopButtons;
	private Map nameViews;
	private List items;

	public DownloadListAdapter(DownloadsListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		// All three maps are Hashtables keyed by DownloadItem; getView adds or replaces an entry
		// for each item it binds, and nothing here removes them.
		nameViews = new Hashtable();
		progressBars = new Hashtable();
		stopButtons = new Hashtable();

	}

	/**
	 * Ask the user for confirmation when deleting the entry at the specified
	 * position.
	 * 
	 * @param position
	 *            Position of the entry.
	 */
	final void confirmDelete(final int position, final DownloadItem item) {
		// The button labels come from string resources looked up by name, while the message and
		// title are literal strings.
		final int resId = ApplicationUtils.getResId("string", "browser_Ensure", activity.getPackageName());
		final int cancelResId = ApplicationUtils.getResId("string", "browser_Cancel", activity.getPackageName());
		new AlertDialog.Builder(activity)
		.setMessage("确定删除吗？")
		.setTitle("提示")
		.setPositiveButton(resId, new DeleteConfirmListener(this, position, item))
		.setNegativeButton(cancelResId, new CancelListener(this))
		.show();
				
	}

	public Map getNameViews() {
		return nameViews;
	}

	public Map getProgressBars() {
		return progressBars;
	}

	public Map getStopButtons() {
		return stopButtons;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so an item's id shifts when items before it are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View v;
		// A fresh row is inflated only when no recycled view is offered; otherwise the old row is
		// rebound below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(
					ApplicationUtils.getResId("layout", "browser_download_row", 
							activity.getPackageName()), null);
		} else {
			v = convertView;
		}
		DownloadItem item = (DownloadItem) items.get(position);

		ProgressBar progress = (ProgressBar) v.findViewById(
				ApplicationUtils.getResId("id", "browser_DownloadRow_ProgressBar", 
						activity.getPackageName()));
		TextView nameView = (TextView) v.findViewById(
						ApplicationUtils.getResId("id", "browser_DownloadRow_FileName", 
								activity.getPackageName()));
		TextView urlView = (TextView) v.findViewById(
						ApplicationUtils.getResId("id", "browser_DownloadRow_Url", 
								activity.getPackageName()));
		ImageView stopButton = (ImageView) v
				.findViewById(ApplicationUtils.getResId("id", "browser_DownloadRow_StopBtn", 
								activity.getPackageName()));
		
		// These are reset on every bind because recycled rows keep the previous item's settings,
		// including a disabled button. The bar runs from 0 to 100, so a progress of 45 fills 45
		// percent.
		progress.setIndeterminate(false);
		progress.setMax(100);
		progress.setProgress(item.getProgress());
		stopButton.setEnabled(true);

		// Paused is tested before finished, so the pause template wins if both hold.
		if (item.isPaused()) {
			String template = activity.getResources().getString(
					ApplicationUtils.getResId("string", "browser_DownloadListActivity_pause", 
							activity.getPackageName()));
			nameView.setText(String.format(template, item.getFileName()));
		} else if (item.isFinished()) {
			String template = activity.getResources().getString(
					ApplicationUtils.getResId("string", "browser_DownloadListActivity_Finished", 
							activity.getPackageName()));
			nameView.setText(String.format(template, item.getFileName()));
			stopButton.setEnabled(false);
		} else {
			nameView.setText(item.getFileName());
		}
		urlView.setText(item.getUrl());
		
		// A new listener is set on each bind, replacing the previous one so the button acts on the
		// item now shown.
		stopButton.setOnClickListener(new ResumePauseListener(this, item,
				stopButton, nameView));

		nameViews.put(item, nameView);
		progressBars.put(item, progress);
		stopButtons.put(item, stopButton);
		// A long press opens the delete confirmation for this position; a plain click tries to
		// open the finished file.
		v.setOnLongClickListener(new LongPressListener(this, position, item));
		v.setOnClickListener(new OpenFileListener(this, item));
		
		return v;
	}
	
}
