/*
 * Sends usage counts and user comments as UTF-8 form posts from a background thread. startCounts
 * fills static fields with the device model, the maker, the app version and a UUID kept in the
 * "systemsetting" preferences. Its thread then posts one of three things: a comment, an install
 * count followed by a start count, or a start count alone. A preference flag, set after a
 * successful install post, switches later calls to start counts only. The "StatsServer" default
 * setting replaces the server part of each address inside myHttpPost.
 */
package com.privaria.project.gamenews.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostUtils {

	/**
	 * When true, the thread and myHttpPost log the sent fields and the response codes.
	 */
	private static boolean ISDEBUG = true;
	private static final String TAG = HttpPostUtils.class.getSimpleName();

	// 是否成功
	private static boolean isSuccess = false;

	// 提交评论
	private static final String URL_COMMENT = "http://stats.example/userstatnew/comments.php";
	// 安装
	private static final String URL_INSTALL = "http://stats.example/userstatnew/installcount.php";
	// 启动
	private static final String URL_START = "http://stats.example/userstatnew/startcount.php";
	// The server of the addresses above; the default setting "StatsServer" can point them at another one.
	private static final String STATS_SERVER = "http://stats.example";
	/**
	 * Read again on each startCounts call; with the default value, myHttpPost leaves each address
	 * unchanged.
	 */
	private static String statsServer = STATS_SERVER;

	private static String phoneModel;
	private static String version;
	private static String uuid;
	private static String vendor;
	/**
	 * Nothing in this class assigns it, so callers set it before startCounts for gameid to carry a
	 * value.
	 */
	public static String GAMEID;

	private static final String ALLSYSTEMSETTING_PREFERENCES = "systemsetting";

	private static SharedPreferences settings;

	private static boolean isHaveComment = false;
	private static String comment = null;

	/**
	 * 在后台线程中发送安装/启动统计或评论
	 * 
	 * @param ctx
	 * @param mcomment
	 *            评论内容
	 * @return 上一次发送是否成功
	 */
	public static boolean startCounts(Context ctx, String mcomment) {
		// A null, empty or whitespace-only comment makes this a count call; the comment stored
		// earlier is kept but not sent.
		if (mcomment != null && !"".equals(mcomment.trim())) {
			HttpPostUtils.isHaveComment = true;
			HttpPostUtils.comment = mcomment;

		} else {
			HttpPostUtils.isHaveComment = false;
		}

		// Loaded once and shared by isInstallCounted, setInstalled and setUUID, so it must be set
		// before any of them runs.
		if (HttpPostUtils.settings == null) {
			HttpPostUtils.settings = ctx.getSharedPreferences(
					ALLSYSTEMSETTING_PREFERENCES, Context.MODE_PRIVATE);
		}
		// 如果没运行过 置零游戏页面首页发现 game news 背景显示状态
		if (!isInstallCounted()) {
			// Repeats on every call until an install post succeeds, each time resetting
			// activityStatus to 0.
			initActivityvalue(ctx);
		}
		phoneModel = Build.MODEL;

		version = getVerName(ctx.getApplicationContext());

		// 从配置文件中取预存的id

		HttpPostUtils.uuid = HttpPostUtils.settings.getString("uuid", null);

		// 如果本地没有存储
		if (HttpPostUtils.uuid == null) {
			// 采用系统提供的随机获得一个数

			uuid = UUID.randomUUID().toString();

			// Stored so that later launches send the same id.
			setUUID(uuid);

		}
		vendor = Build.MANUFACTURER;
		statsServer = PreferenceManager.getDefaultSharedPreferences(ctx).getString("StatsServer", STATS_SERVER);
		// The thread reads the other static fields when it runs, so a later call made before it runs
		// can replace those values; the comment is taken here.
		final boolean haveComment = isHaveComment;
		final String mComment = comment;
		new Thread() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
				data.add(new BasicNameValuePair("uuid", uuid));
				data.add(new BasicNameValuePair("gameid", GAMEID));
				data.add(new BasicNameValuePair("clientversion", version));
				data.add(new BasicNameValuePair("mobilemodel", phoneModel));
				data.add(new BasicNameValuePair("vendor", vendor));

				if (haveComment) {

					data.add(new BasicNameValuePair("comments", mComment));
				}
				if (ISDEBUG) {
					Log.i(TAG, uuid + "||" + "||" + "||" + GAMEID + "||"
							+ version + "||" + phoneModel + "||" + "||"
							+ vendor);
				}

				try {
					// 有评论时只提交评论，不再进行启动统计
					if (haveComment) {
						isSuccess = myHttpPost(URL_COMMENT, data);

					} else {

						// The flag is read when the thread runs, so it reflects any install post
						// that succeeded before then.
						if (isInstallCounted()) {
							// 启动
							Log.i(TAG, "start count send");
							isSuccess = myHttpPost(URL_START, data);

						} else {

							// 安装
							isSuccess = myHttpPost(URL_INSTALL, data);
							// The start post's result is ignored; only the install post sets the
							// flag, so if the install post fails, both posts are repeated on the
							// next call.
							myHttpPost(URL_START, data);
							// 成功了就要标记一下保存在本地。下次不能再安装，只能启动
							if (isSuccess) {
								setInstalled();
							}
							if (ISDEBUG) {
								Log.i(TAG, "install count send");
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				}

			}
		}.start();
		// Returned without waiting for the thread, so this is normally the result of an earlier
		// send, or false before any send.
		return isSuccess;
	}

	/**
	 * 安装统计是否已经发送成功过
	 */
	private static boolean isInstallCounted() {
		return settings.getBoolean("isFirstRunGameNews", false);
	}

	/**
	 * 标记安装统计已发送
	 */
	private static void setInstalled() {
		Editor e = HttpPostUtils.settings.edit();
		e.putBoolean("isFirstRunGameNews", true);
		// commit writes synchronously, so the flag is already stored when the thread ends.
		e.commit();
	}

	/**
	 * 把uuid缓存在xml里面
	 * 
	 * @param uuid
	 */

	private static void setUUID(String uuid) {

		Editor e = HttpPostUtils.settings.edit();
		e.putString("uuid", uuid);
		e.commit();

	}

	/**
	 * 以表单方式提交数据
	 * 
	 * @param url
	 * @param data
	 * @return 返回码为200时为true
	 */
	private static boolean myHttpPost(String url,
			ArrayList<BasicNameValuePair> data) {
		boolean isSuccess = false;
		try {
			HttpEntity entity = new UrlEncodedFormEntity(data,
					"UTF-8");

			// For example, if StatsServer names another host, a comment goes to that host with the
			// same /userstatnew/comments.php path.
			HttpPost httppost = new HttpPost(url.replace(STATS_SERVER, statsServer));

			httppost.setEntity(entity);

			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse response = httpclient.execute(httppost);
			if (ISDEBUG) {
				Log.i(TAG, "response Code:" + response.getStatusLine().getStatusCode());
			}
			// 请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				isSuccess = true;
			}
			// Closes the connection; the response body is not read.
			httpclient.getConnectionManager().shutdown();
		} catch (UnsupportedEncodingException e) {
			// Encoding, protocol and I/O errors are only printed, and the method returns false.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;

	}

	/**
	 * 获得应用程序版本号
	 */
	private static String getVerName(Context context) {
		// Stays empty if the package is not found, so clientversion is then sent empty.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;
	}
	
	/**
	 * Public, so callers can also reset activityStatus in the personalCenter preferences directly.
	 */
	public static void initActivityvalue(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences("personalCenter",
				Context.MODE_PRIVATE);

		Editor e = settings.edit();
		e.putInt("activityStatus", 0);
		e.commit();

	}

}
