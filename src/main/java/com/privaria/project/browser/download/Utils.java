package com.privaria.project.browser.download;

import android.os.Environment;

public final class Utils {

	public static boolean checkSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
