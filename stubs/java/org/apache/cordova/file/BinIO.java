/*
 * Stand-in for org.apache.cordova.file.BinIO, a helper shipped with the app's Cordova build, written from this
 * project's callers only: unpacks the web content bundled in the APK's assets into a folder and records the
 * version of each project's content (in the preferences file "BinIO").
 */
package org.apache.cordova.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinIO {

	private static final String TAG = "BinIO";

	private final Context context;
	private final SharedPreferences versions;

	public BinIO(Context context) {
		this.context = context;
		versions = context.getSharedPreferences("BinIO", Context.MODE_PRIVATE);
	}

	/** The APK's versionCode. */
	public int getCurrentVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The content version last recorded for the project, or null when none is. */
	public Float oldVersion(String project) {
		return versions.contains(project) ? versions.getFloat(project, 0f) : null;
	}

	public void versionWrite(String project, Float version) {
		versions.edit().putFloat(project, version).commit();
	}

	/** Copies the asset assetDir/fileName to destDir/fileName. */
	public boolean unpackSingleFile(String assetDir, String fileName, String destDir) {
		try {
			copy(assetDir + "/" + fileName, new File(destDir, fileName));
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unpack " + fileName, e);
			return false;
		}
	}

	/** Copies the asset folder assetDir/subPath, with all it holds, into destDir/subPath. */
	public boolean openAssets(String assetDir, String subPath, String destDir) {
		AssetManager assets = context.getAssets();
		String path = subPath.length() == 0 ? assetDir : assetDir + "/" + subPath;
		try {
			String[] names = assets.list(path);
			new File(destDir, subPath).mkdirs();
			for (String name : names) {
				String child = subPath.length() == 0 ? name : subPath + "/" + name;
				if (assets.list(path + "/" + name).length > 0) {
					if (!openAssets(assetDir, child, destDir)) {
						return false;
					}
				} else {
					copy(path + "/" + name, new File(destDir, child));
				}
			}
			return names.length > 0;
		} catch (IOException e) {
			Log.e(TAG, "unpack " + path, e);
			return false;
		}
	}

	private void copy(String asset, File file) throws IOException {
		InputStream in = context.getAssets().open(asset);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
