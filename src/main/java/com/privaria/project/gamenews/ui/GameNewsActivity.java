/*
 * Cordova activity that hosts the game news web page and prepares the local files behind it.
 * onCreate takes the project name, game id, port, version and exit-dialog flag from the launching
 * intent, or from the news_config.xml asset when no project extra is given. It then unpacks
 * bundled assets into the app's files directory when the app version code or the web bundle
 * version is newer than what was recorded, and hands the files path to the native plus method. The
 * static version, port and project are read by loadUrl and by the version getters that
 * GameNewsPlugin calls, so they are only set once onCreate has run.
 */
package com.privaria.project.gamenews.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.privaria.project.gamenews.service.GameNewsService;
import com.privaria.project.gamenews.util.HttpPostUtils;
import com.privaria.project.gamenews.util.SysUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import org.apache.cordova.DroidGap;
import org.apache.cordova.file.BinIO;

public class GameNewsActivity extends DroidGap {

	static {
		// Loaded once with the class, so the native plus method can be called from any instance.
		System.loadLibrary("mongoose");
	}
	private static String project;
	private static Integer port;
	private static Float version;
	public static boolean isDialogShow;
	/**
	 * Preferences file "isAds", opened on the first onCreate and kept across activity instances;
	 * externalVersion holds the last app version code whose assets were unpacked.
	 */
	private static SharedPreferences settings;
	PendingIntent pendingIntent ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (settings == null) {
			settings = getSharedPreferences("isAds", 0);
		}
		String _project = getIntent().getStringExtra("project");
		// A non-empty project extra means the launcher supplies the configuration; missing version
		// or port extras fall back to the current static values, or 0 on the first run.
		if (_project != null&& !_project.equals("")) {
			project = _project;
			String _gameid = getIntent().getStringExtra("gameid");
			if (_gameid != null) {
				HttpPostUtils.GAMEID = _gameid;
			}
			isDialogShow = getIntent().getBooleanExtra("isDialogShow", true);
			version = getIntent().getFloatExtra("version", version == null ? 0f : version);
			port = getIntent().getIntExtra("port", port == null ? 0 : port);
		} else {
			initConstants();
		}
		TAG = project;
		super.setIntegerProperty("splashscreen", SysUtil.convert("drawable","gamenews_background",  getPackageName()));
		super.loadUrl("file:///android_asset/web/index.html", 20000);
		onWindowFocusChanged(true);

		Context mContext = getApplicationContext();
		BinIO bio = new BinIO(mContext);
		int externalVersion = settings.getInt("externalVersion", 0);
		int currentVersion = bio.getCurrentVersionCode();
		boolean isUnpacking = false;
		// An app update, meaning a version code above the stored one, forces an unpack; the new
		// code is committed before unpacking, so it is recorded even if the unpack then fails.
		if (currentVersion > externalVersion) {

			Log.d(TAG, "+++++++currentVersion+++++++" + currentVersion);

			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("externalVersion", currentVersion);
			editor.commit();

			isUnpacking = true;
		}

		Float oldVersion = bio.oldVersion(project);
		Log.d(TAG, "+++++++oldVersion+++++++" + oldVersion);
		// Also unpacks when no version was written for this project or the configured one is
		// newer. If the stored version is newer with the same major number, e.g. configured 2.1
		// and stored 2.3, version becomes 2.3; stored 3.0 against 2.1 keeps 2.1.
		if (oldVersion == null || version > oldVersion) {
			isUnpacking = true;
		} else if (oldVersion > version && oldVersion.intValue() == version.intValue()) {
			version = oldVersion;
		}

		if (isUnpacking) {
			String path = mContext.getFilesDir().getPath();
			// The www assets are only copied after webcc.jar unpacks, and the project version is
			// written only when that copy succeeds, so a failed copy leaves the recorded version
			// as it was.
			boolean webccupgrade = bio.unpackSingleFile("bin", "webcc.jar", path);
			Log.d(TAG, "+++++++unpack webcc+++++++" + webccupgrade);
			if (webccupgrade) {
				if (bio.openAssets("www", "", path)) {
					bio.versionWrite(project, version);
				}
			}
		}
		String path = mContext.getFilesDir().getPath() + "/";
		
		// The native side gets the files path with a trailing slash, the port and the app version
		// code.
		plus(path, port, currentVersion, this);
		
		HttpPostUtils.startCounts(getApplicationContext(), null);
		startPush();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		try {
			invokeMethod("com.privaria.project.browser1.mobilenews.Backkom.util.Common", "initBrower");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "+++++++onStart+++++++");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(TAG, "+++++++onResume+++++++");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		plus("onDestroy", 1, 2, this);

		// Deletes a cached foxbrowser.apk so no copy stays in the cache after the activity ends.
		String apkPath = getCacheDir().getAbsolutePath();
		File apkfile = new File(apkPath + "/foxbrowser.apk");
		if (apkfile.exists()) {
			apkfile.delete();
		}
		Log.d(TAG, "+++++++onDestroy+++++++");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Swallows auto-repeat events of the Menu key, so holding it down acts only once.
		if(event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public native int plus(String command, int port, int versionCode, Object activity);

	public Vector getZoom() {
		Log.d(TAG, "+++++++getZoom+++++++");
		Vector v = new Vector();
		return v;
	}

	public void loadUrl() {
		String filepath = "http://127.0.0.1:" + port + "/" + project + "_v" + version + ".html";
		loadUrl(filepath);
	}

	public static int getLargeVersion() {
		return version.intValue();
	}

	/**
	 * The minor part is the digits after the dot in Float.toString, e.g. 1.25 gives 25 and 3.0
	 * gives 0.
	 */
	public static int getSmallVersion() {
		String vs = version.toString();
		int index = vs.indexOf('.');
		return index != -1 ? Integer.parseInt(vs.substring(index + 1)) : 0;
	}

	/**
	 * Screen height minus the status bar, whose size comes by reflection from the internal dimen
	 * resource; if that lookup fails, the full height is returned.
	 */
	public int height() {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaysMetrics);
		int mScreenHeight = displaysMetrics.heightPixels;

		int sbar = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
			sbar = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			System.err.println("get status bar height fail");
			e.printStackTrace();
		}

		return mScreenHeight - sbar;
	}

	public void startPush() {
		Intent intent = new Intent(this, GameNewsService.class);
		startService(intent);
		Log.d(TAG, "+++++++push repeats on start+++++++");
	}

	/**
	 * Creates className with its no-argument constructor and calls its public no-argument method;
	 * onStart catches the failure when the class is absent.
	 */
	public Object invokeMethod(String className, String methodName) throws Exception {

		Class<?> ownerClass = Class.forName(className);
		Object owner = ownerClass.newInstance();

		Method method = ownerClass.getMethod(methodName);// 生成方法

		Object result = method.invoke(owner);// 代表执行该方法，参数代表调用对象
		return result;
	}

	/**
	 * Reads the fallback configuration from the news_config.xml asset; a parse failure stops the
	 * assignments where it happens, e.g. a bad port leaves project, version and isDialogShow
	 * unchanged.
	 */
	private void initConstants() {
		try {
			InputStream is = getResources().getAssets().open("news_config.xml");
			String[] keys = {"gameid", "port", "project", "version", "isDialogShow"};
			try {
				String[] constants = getproFromXML(is, keys);
				HttpPostUtils.GAMEID = constants[0];
				port = Integer.parseInt(constants[1]);
				project = constants[2];
				version = Float.parseFloat(constants[3]);
				isDialogShow = Boolean.parseBoolean(constants[4]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites each key in the given array with its property value, or "" when the key is
	 * absent, and returns that same array in the order of the keys.
	 */
	public String[] getproFromXML(InputStream is, String[] keys) throws Exception {
		Properties prop = new Properties();
		prop.loadFromXML(is);
		for (int i = 0; i < keys.length; i++) {
			keys[i] = prop.getProperty(keys[i], "");
		}
		is.close();
		return keys;
	}
}
