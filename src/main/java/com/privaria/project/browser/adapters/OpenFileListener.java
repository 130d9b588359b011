/*
 * Opens a finished download in another app when its row is clicked. It picks a MIME type from the
 * file's extension and sends an ACTION_VIEW intent for the file URI through the adapter's
 * activity. When no activity handles the intent, it shows an alert naming the path.
 */
package com.privaria.project.browser.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.io.File;

class OpenFileListener implements View.OnClickListener {
    private final DownloadItem item;
    final DownloadListAdapter adapter;

    OpenFileListener(DownloadListAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        // Only finished downloads with no error message are opened; clicks on other rows, or on a
        // file no longer on disk, do nothing.
        if ((item != null) && item.isFinished() && (item.getErrorMessage() == null)) {
            File file = new File(item.getFilePath());
            if (file.exists()) {
                String extension = file.getName();
                // Keeps the text after the last dot, so "Report.PDF" becomes "pdf". With no dot,
                // lastIndexOf gives -1 and the whole name is kept.
                extension = extension.substring(extension.lastIndexOf(".") + 1);
                extension = extension.toLowerCase();

                // The type may be null for an unknown extension; the intent is then sent with a
                // null type.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type);
                try {
                    adapter.activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    new AlertDialog.Builder(adapter.activity)
                            .setTitle(ApplicationUtils.getResId("string", "browser_Main_VndErrorTitle", 
                                    adapter.activity.getPackageName()))
                            .setMessage(
                                    String.format(adapter.activity.getString(ApplicationUtils.getResId(
                                            "string", "browser_Main_VndErrorMessage", 
                                            adapter.activity.getPackageName())), item.getFilePath()))
                            .setPositiveButton(android.R.string.ok, new NoOpListener(this))
                            .setCancelable(true).create().show();
                }
            }
        }
    }
}
