/*
 * Read-only content provider for one file. Whatever URI is opened, openFile returns the package
 * file kept in the app's cache directory, and getType reports the Android package MIME type so
 * that the installer accepts it. Queries, inserts, updates and deletes do nothing and return null
 * or 0.
 */
package com.privaria.project.gamenews.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the installer, another app, the browser package that SysUtil.copyApkToCache copies to the
 * private cache: read only, through the content URI that SysUtil.toInstallApk grants it.
 */
public class ApkProvider extends ContentProvider {

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The uri and mode are ignored. Opening before the file has been copied throws
		// FileNotFoundException to the caller.
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "foxbrowser.apk"),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
