/*
 * Handles the confirm button of the update dialog. It shows an indeterminate spinner on the task's
 * activity and, when the task holds an updater, starts a DownloadTask for the package file.
 */
package com.privaria.project.browser.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDialogTask task;

    StartDownloadListener(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is stored on the shared task so DownloadTask, which receives the same task,
        // can reach it.
        task.progressDialog = new ProgressDialog(task.activity);
        task.progressDialog.setTitle(ApplicationUtils.getResId("string", "browser_upd_title", task.activity.getPackageName()));
        task.progressDialog.setMessage(task.activity.getResources().getText(ApplicationUtils.getResId("string", "browser_upd_message", task.activity.getPackageName())));
        task.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        task.progressDialog.show();
        if (task.updater != null) {
            String url = Common.SERVER_URL + Common.APK_FILE_NAME;
            new DownloadTask(task).execute(url, Common.APK_FILE_NAME);
        }
    }
}
