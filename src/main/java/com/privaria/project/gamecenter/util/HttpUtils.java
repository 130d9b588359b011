/*
 * Shared HTTP and device helpers for the user center screens. post is the one path for form calls:
 * it sends URL-encoded UTF-8 and turns every failure into an empty string, so callers only have to
 * handle a JSON parse failure. getContent does the same for GET but signals failure with null.
 * userCenterUrl lets a default preference replace the built-in base address, and every page name
 * is appended to that base.
 */
package com.privaria.project.gamecenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP helper for the user center (and the launch switcher's config fetch).
 */
public class HttpUtils {

	/**
	 * The user center's address, over HTTPS since its calls carry the name and password; the
	 * default-preference "UserCenterUrl" points it elsewhere.
	 */
	public static final String USER_CENTER_URL = "https://203.0.113.10/UserCenter/";

	/** The address of a page of the user center, e.g. "getUserInfo.php". */
	public static String userCenterUrl(Context context, String page) {
		// The stored base must end with a slash, because the page is appended without one; a base
		// ending in UserCenter/ plus login.php gives .../UserCenter/login.php.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserCenterUrl", USER_CENTER_URL) + page;
	}

	/** Whether a network is connected; a mobile network counts only when allowMobile is set. */
	public static boolean isNetworkAvailable(Context context, boolean allowMobile) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// For example, a connected Wi-Fi network passes either way, while a connected mobile
		// network passes only when allowMobile is true; no active network gives false.
		return info != null && info.isConnected() && (allowMobile || info.getType() != ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Fetches the user's profile and stores it in "personalCenter" (userid, pass, nickname, email, sex, money,
	 * mobilenumber). The reply is a JSON object whose "code" is 3 when the name and password are right.
	 */
	public static boolean getUserInfo(Context context, String url, String userId, String pass) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("pass", pass));
		try {
			JSONObject info = new JSONObject(post(url, context, params));
			// Any code other than 3, including 0 from an empty reply, leaves the stored profile
			// untouched.
			if (info.optInt("code") != 3)
				return false;
			SharedPreferences.Editor editor = context.getSharedPreferences("personalCenter", 0).edit();
			editor.putString("userid", userId);
			editor.putString("pass", pass);
			editor.putString("nickname", info.optString("nickname"));
			editor.putString("email", info.optString("email"));
			// sex is stored here as a string, with "0" when the reply has none.
			editor.putString("sex", info.optString("sex", "0"));
			editor.putString("money", info.optString("money", "0"));
			editor.putString("mobilenumber", info.optString("mobilenumber"));
			return editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Posts the form (UTF-8) and returns the trimmed reply body, or "" when the request fails. */
	public static String post(String url, Context context, ArrayList<NameValuePair> params) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A new DefaultHttpClient is made for each call, so no connection or cookie carries
			// over from one call to the next.
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// A reply with any status other than 200 also yields "", the same as a network error.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The body of a GET, or null when the request fails. */
	public static String getContent(String url, Context context) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Offers the text to the apps that can send it. */
	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, null));
	}

	/** Null when the password is acceptable (6 to 16 letters or digits), else the reason. */
	public static String checkPassword(String password) {
		// Length is checked before characters, so "ab1" gets the length message even though its
		// characters are allowed, while "abc-123" passes the length check and fails the
		// letters-and-digits pattern.
		if (password.length() < 6 || password.length() > 16)
			return "密码长度须为6到16个字符";
		if (!password.matches("[A-Za-z0-9]+"))
			return "密码只能包含字母和数字";
		return null;
	}
}
