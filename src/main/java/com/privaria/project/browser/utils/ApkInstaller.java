/*
 * Static helpers for an APK file on disk: one opens it in the package installer through an
 * ACTION_VIEW intent with the APK MIME type, the other deletes it.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privaria.project.gamenews.util.SysUtil;

import java.io.File;

/** Hands a downloaded game APK to the system installer, or deletes it. */
public final class ApkInstaller {

	/**
	 * Makes the file readable by the installer, which runs in another process, then opens it. The
	 * callers may be a service on a worker thread, so the installer starts in a new task. The third
	 * argument is not used; every caller passes 0.
	 */
	public static void installApk(String path, Context context, double reserved) {
		// 644 keeps write access for the owner and gives read access to everyone.
		SysUtil.chmod("644", path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static boolean deleteApk(String path) {
		// Returns false when the file could not be deleted, including when it was not there.
		return new File(path).delete();
	}
}
