/*
 * Each static call turns its name and value arguments into a form, posts it through HttpUtils.post
 * to a user center page and reads the JSON reply. login and register also copy fields of a
 * successful reply onto the account object passed in, so the caller reads its results from that
 * object. The signed-in flag is kept apart from this, in a SharedPreferences that the caller
 * passes in.
 */
package com.privaria.project.gamecenter.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.project.gamecenter.util.HttpUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account of the user center and the calls on it. Each call posts a form to the user center and reads the
 * "code" of the JSON reply: 1 joined the app, 2 no such user, 3 signed in (or registered), 4 wrong password,
 * 5 password changed, 6 name taken; 0 when there is no reply.
 */
public class SessionChecker {
	/**
	 * Set by the caller before login, or filled in by register when the user center made the
	 * account up.
	 */
	public String userId;
	public String nickname;
	public String password;
	public String email;
	public int sex;
	public String money;
	public String mobileNumber;

	public SessionChecker() {
	}

	public SessionChecker(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	/**
	 * namesAndValues must alternate name, value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. A failed request makes post return "",
	 * which JSONObject rejects, so the caller gets an empty object and optInt("code") yields 0. A
	 * reply that is not JSON ends the same way.
	 */
	private static JSONObject call(Context ctx, String page, String... namesAndValues) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		try {
			return new JSONObject(HttpUtils.post(HttpUtils.userCenterUrl(ctx, page), ctx, params));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** Signs in; on success (3) the account gets its profile. */
	public static int login(SessionChecker acc, Context ctx) {
		JSONObject reply = call(ctx, "login.php", "userid", acc.userId, "pass", acc.password);
		int code = reply.optInt("code");
		if (code == 3) {
			acc.nickname = reply.optString("nickname");
			acc.email = reply.optString("email");
			acc.sex = reply.optInt("sex");
			// A reply without money gives "0" rather than an empty string.
			acc.money = reply.optString("money", "0");
			acc.mobileNumber = reply.optString("mobilenumber");
		}
		return code;
	}

	/**
	 * Creates the account (3 on success). With no name and password the user center makes both up and the
	 * account gets them.
	 */
	public static int register(SessionChecker acc, Context ctx) {
		// Only a null userId picks the empty form; an empty-string name is still sent as given.
		JSONObject reply = acc.userId == null ? call(ctx, "register.php")
				: call(ctx, "register.php", "userid", acc.userId, "pass", acc.password);
		if (reply.optInt("code") == 3) {
			acc.userId = reply.optString("userid");
			acc.password = reply.optString("pass");
		}
		return reply.optInt("code");
	}

	/** Changes the account's password to newPassword (5 on success). */
	public static int changePassword(SessionChecker acc, String newPassword, Context ctx) {
		return call(ctx, "changePassword.php", "userid", acc.userId, "pass", acc.password, "newpass", newPassword)
				.optInt("code");
	}

	/** Joins the user, with the account's mobile number, to the app named appKey (1 on success). */
	public static int joinApp(SessionChecker acc, String appKey, Context ctx) {
		return call(ctx, "joinApp.php", "userid", acc.userId, "mobilenumber", acc.mobileNumber, "app", appKey)
				.optInt("code");
	}

	public static void saveLoginState(Context ctx, boolean online, SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isOnLine", online);
		editor.commit();
	}

	/** Whether the stored state shows a signed-in user. */
	public static boolean checkSession(Context ctx, SharedPreferences prefs) {
		return prefs.getBoolean("isOnLine", false);
	}
}
