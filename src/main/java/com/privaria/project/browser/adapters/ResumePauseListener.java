/*
 * Toggles a download between paused and running when its row button is clicked. A paused item gets
 * the start icon, is resumed and shows the resume template. Any other item gets the pause icon, is
 * paused and shows the pause template. Either template is formatted with the file name.
 */
package com.privaria.project.browser.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.utils.ApplicationUtils;

class ResumePauseListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final TextView nameView;
    private final ImageView icon;
    private final DownloadItem item;

    ResumePauseListener(DownloadListAdapter adapter, DownloadItem item, ImageView icon, TextView nameView) {
        this.adapter = adapter;
        this.item = item;
        this.icon = icon;
        this.nameView = nameView;
    }

    public void onClick(View v) {
        // The state is read once before acting, so one click makes one change. DownloadListAdapter
        // rebinds this listener with the row's current views on each getView.
        if (item.isPaused()) {
        	icon.setImageResource(ApplicationUtils.getResId("drawable", "browser_download_start", 
        			adapter.activity.getPackageName()));
            item.resume();
            String template = adapter.activity.getResources().getString(
                    ApplicationUtils.getResId("string", "browser_DownloadListActivity_resume", 
                            adapter.activity.getPackageName()));
            nameView.setText(String.format(template, item.getFileName()));
        } else {
        	icon.setImageResource(ApplicationUtils.getResId("drawable", "browser_download_pause", 
        			adapter.activity.getPackageName()));
            item.pause();
            String template = adapter.activity.getResources().getString(
                    ApplicationUtils.getResId("string", "browser_DownloadListActivity_pause",  
                            adapter.activity.getPackageName()));
            nameView.setText(String.format(template, item.getFileName()));
        }
    }
}
