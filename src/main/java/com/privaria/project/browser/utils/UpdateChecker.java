/*
 * Asks the update server for a JSON list of versions, compares each entry's verCode with the
 * installed version and builds a numbered release-notes message. It can also download a file into
 * the external storage root and hand it to the package installer. One lazily created shared
 * instance keeps the fetched list and the message, so checkUpdate must run fetchVersionList before
 * buildUpdateMessage. Network and parse failures come back as null or false rather than as
 * exceptions.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.privaria.project.browser.http.ResponseException;
import com.privaria.project.browser.http.ServerResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker
{
	/**
	 * Set by fetchVersionList and read by buildUpdateMessage. It stays null until a fetch
	 * succeeds.
	 */
	private JSONArray versionList;

	private String updateMessage;

	/**
	 * Once any newer entry sets this to true it is never reset, even if building the message then
	 * fails.
	 */
	private boolean hasNewVersion;

	/**
	 * Chooses between asking the package manager and using the fixed fallback values in
	 * getVersionCode and getVersionName.
	 */
	private boolean packageAvailable;

	private static UpdateChecker instance = null;

	/** The game id of assets/config.xml (key gameid). */
	public static String gameId;

	public static UpdateChecker getInstance()
	{
		// The instance is created on the first call and then reused, so its fields carry over
		// between checks.
		if (instance == null)
					instance = new UpdateChecker();
		return instance;
	}

	public UpdateChecker()
	{
		super();
		versionList = null;
		updateMessage = "";
		hasNewVersion = false;
		packageAvailable = false;
	}

	private boolean fetchVersionList(String serverUrl)
	{
		System.out.println("getServerVer");

		boolean canGetVersionList = false;

		// Returns true only when the server answered 200 and the body parsed as a JSON array. A
		// ResponseException is swallowed and reads as false.
		ServerResponse res = sendGetRequest(serverUrl);
		if (res == null)
			System.out.println("getServerVer response == null");
		else {
			try {
				versionList = res.asJSONArray();
				if (versionList != null)
					canGetVersionList = true;
			} catch (ResponseException e) {
			}
		}
		return canGetVersionList;
	}

	private ServerResponse sendGetRequest(String url)
	{
		// Uses a new client for each call. Any status other than 200, and any protocol or I/O
		// failure, yields null.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResp = httpClient.execute(httpGet);
			System.out.println("status = "
					+ httpResp.getStatusLine().getStatusCode());
			if (httpResp.getStatusLine().getStatusCode() != 200)
				return null;
			return new ServerResponse(httpResp);
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	private boolean buildUpdateMessage(Context context)
	{
		boolean processResult = false;

		int currentVerCode = getVersionCode(context);
		System.out.println("currentVerCode  = " + currentVerCode);

		// -1 means the package lookup failed, so no comparison is possible.
		if (currentVerCode < 0)
			return false;

		StringBuffer updateMessageTemp = new StringBuffer();
		int updateVerCode = -1;
		String updateVerName = "";
		JSONArray descArray = null;
		int verListSize = versionList.length();
		updateMessageTemp.append(context.getResources().getText(ApplicationUtils.getResId("string", "browser_current_version_name_header",context.getPackageName())));
		updateMessageTemp.append(getVersionName(context));
		updateMessageTemp.append("\n\n");

		// every listed version has to be newer than the installed one
		for (int i = 0; i < verListSize; i++) {
			try {
				JSONObject verInfoJson = versionList.getJSONObject(i);
				if (verInfoJson == null)
					return processResult;
				updateVerCode = verInfoJson.getInt("verCode");
				System.out.println("newVerCode = " + updateVerCode);

				// Any entry that is not newer ends the build with false and leaves updateMessage
				// unchanged. For example, with installed code 3, the codes [5,4] succeed, while
				// [5,3] fail at the second entry.
				if (updateVerCode <= currentVerCode)
					return processResult;
				if (!hasNewVersion)
					hasNewVersion = true;
				updateVerName = verInfoJson.getString("verName");
				descArray = verInfoJson.getJSONArray("descriptionArray");
				StringBuffer sbuff = new StringBuffer();
				if (descArray != null) {
					for (int j = 0; j < descArray.length(); j++) {
						// Notes are numbered from 1, so two descriptions give "1 first", then "2
						// second", one per line.
						sbuff.append(j + 1);
						sbuff.append(" ");
						sbuff.append(descArray.getJSONObject(j).getString(
								"description"));
						sbuff.append("\n");
					}
				}
				
				updateMessageTemp.append(context.getResources().getText(ApplicationUtils.getResId("string", "browser_new_version_name_header",context.getPackageName())));
				updateMessageTemp.append(updateVerName);
				updateMessageTemp.append("\n");
				updateMessageTemp.append(sbuff);
			} catch (JSONException e) {
				// A missing key or a value of the wrong type also aborts with false.
				return processResult;
			}
		}

		processResult = true;
		updateMessage = updateMessageTemp.toString();
		System.out.println(updateMessage);

		return processResult;
	}

	public int getVersionCode(Context context)
	{
		// -1 remains only when the package lookup throws NameNotFoundException.
		int verCode = -1;
		try {
			if (packageAvailable)
				verCode = context.getPackageManager().getPackageInfo(Common.PACKAGE_NAME, 0).versionCode;
			else
				verCode = 1;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}
	
	public void installApk(Context appContext,String fileName)
    {
		Intent intent=new Intent(Intent.ACTION_VIEW);
    	// Reads from the external storage root, where downloadFile writes, so the file names must
    	// match.
    	File file=new File(Environment.getExternalStorageDirectory(),fileName);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

	public boolean downloadFile(String url, String fileName)
	{
		boolean downloadSucc = false;
		ServerResponse res = sendGetRequest(url);
		InputStream is  = null;
		if (res != null) {
			try
			{
				is = res.asInputStream();
			}catch(ResponseException e)
			{
				e.printStackTrace();
				return false;
			}			
			// Overwrites any existing file with that name in the external storage root.
			File file = new File(Environment.getExternalStorageDirectory(),
					fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			byte[] buf = new byte[1024];
			int ch = -1;
			try {
				// Copies in 1024-byte chunks; read returns -1 at the end of the stream.
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);
				}
				fos.flush();
				fos.close();
				// Success is reported only after the whole body was written, flushed and closed.
				downloadSucc = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return downloadSucc;
	}

	public String getVersionName(Context context)
	{
		// The empty string remains only when the package lookup throws.
		String verName = "";
		try {
			if (packageAvailable)
				verName = context.getPackageManager().getPackageInfo(Common.PACKAGE_NAME, 0).versionName;
			else
				verName = "v1.0";
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	public boolean checkUpdate(Context context)
	{
		// The fetch must come first because buildUpdateMessage reads the list it stores.
		String serverUrl = Common.SERVER_URL + Common.UPDATE_INFO_PATH;
		if (fetchVersionList(serverUrl))
		{
			System.out.println(versionList.toString());
			if (buildUpdateMessage(context))
				return true;
		}
		return false;
	}
}
