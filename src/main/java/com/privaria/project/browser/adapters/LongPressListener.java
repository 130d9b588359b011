/*
 * Long-press handler for a download row; it opens the adapter's delete confirmation for the
 * captured position and item. Returning false reports the long press as not consumed.
 */
package com.privaria.project.browser.adapters;

import android.view.View;

import com.privaria.project.browser.components.downloads.DownloadItem;

class LongPressListener implements View.OnLongClickListener {
    private final int position;
    private final DownloadItem item;
    final DownloadListAdapter adapter;

    LongPressListener(DownloadListAdapter adapter, int position, DownloadItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public boolean onLongClick(View v) {
        adapter.confirmDelete(position, item);
        return false;
    }
}
