/*
 * Small static lookups used across the app: resource ids by name through SysUtil.convert, whether
 * the card can take a download, and the installed version code.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.privaria.project.browser.download.Utils;
import com.privaria.project.gamenews.util.SysUtil;

public final class ApplicationUtils {

	/** The id of the named resource in the package's R class. */
	public static Integer getResId(String type, String name, String packageName) {
		return SysUtil.convert(type, name, packageName);
	}

	/** Whether the card can take a download; shows the "card not ready" notice when asked to. */
	public static boolean checkCardState(Context context, boolean showMessage) {
		if (Utils.checkSdcardAvailable()) {
			return true;
		}
		if (showMessage) {
			// The message is looked up by name, so a string with that name must exist in this
			// package's resources.
			Toast.makeText(context, getResId("string", "browser_sdcard_disabled_install", context.getPackageName()), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public static int getApplicationVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 when the package manager does not know this package.
			return -1;
		}
	}
}
