/*
 * Cordova plugin that turns named actions from the web page into Android work: opening an image
 * viewer or a video activity, opening a URL in a browser, launching a game app, installing a
 * bundled browser APK, or telling the page how to exit. execute throttles calls through the shared
 * static time stamp and runs the branch whose action name matches. Any reply for the page is built
 * in a StringBuilder as a JSON array of command strings and wrapped under the key exec in an OK
 * result. setContext registers a connectivity receiver that onDestroy unregisters, so setContext
 * must run before onDestroy.
 */
package com.privaria.project.gamenews.plugins;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.privaria.project.gamenews.avi.AviActivity;
import com.privaria.project.gamenews.content.NetworkBroadcast;
import com.privaria.project.gamenews.photo.provider.Images;
import com.privaria.project.gamenews.photo.ui.ImageDetailActivity;
import com.privaria.project.gamenews.ui.GameNewsActivity;
import com.privaria.project.gamenews.util.Constants;
import com.privaria.project.gamenews.util.SysUtil;

import java.util.Date;
import java.util.List;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNewsPlugin extends Plugin{

	public static final String ACTION = "test";
	public static final String TAG = GameNewsPlugin.class.getSimpleName();
	
	/**
	 * Last intent used to open the image viewer; only set when photoscan actually starts the
	 * activity.
	 */
	private Intent photoscan;
	/**
	 * Time of the last accepted execute call in milliseconds; it is static, so all plugin
	 * instances share one throttle window, and each constructor call resets it to now.
	 */
	public static Long time;
	
	public GameNewsPlugin(){
		time = new Date().getTime();
	}
	
	/**
	 * Implemented natively; execute passes the action name, the activity's version split into
	 * major and minor parts, and this plugin.
	 */
	public native int plus(String action, int largeVersion, int smallVersion, Object plugin);

	@Override
	public PluginResult execute(String action, JSONArray data, String callbackId) {
		// Runs before the throttle check, so it is called for every action, including ones
		// rejected below.
		plus(action, GameNewsActivity.getLargeVersion(), GameNewsActivity.getSmallVersion(), this);

		PluginResult pluginResult=null;
		Long curTime = new Date().getTime();
		// Accepts a call only if more than 500 ms passed since the last accepted one: with time at
		// 1000, a call at 1400 gets the ERROR result and leaves time at 1000, while a call at 1501
		// is accepted and moves time to 1501.
		if(curTime - time >500l){
			time =curTime;
			StringBuilder sb = new StringBuilder();
			// The action names differ, so at most one branch below runs; sb stays empty for
			// actions that send no reply to the page.
			if(action.equals("openImg")){
							int firstshowid =0;
							try {
								// data[0] is the index of the image to show first and data[1..]
								// hold the image entries.
								if(!data.isNull(0)){
									firstshowid = data.getInt(0);
									photoscan(data, firstshowid);
								}else{
									Log.e(TAG, "data.getString(0) is NULL");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
			}
			if(action.equals("openAvi")){
				try {
								String avi = data.getString(0);
								avi = avi.substring(avi.indexOf(":")+1);

								Intent it = new Intent((DroidGap)ctx, AviActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								it.putExtra("aviurl", avi);
								ctx.startActivity(it);
					
				} catch (JSONException e) {
								e.printStackTrace();
				}
			}

			if(action.equals("exit")){
				// The page runs confirmExitApp() when the activity was configured to show an exit
				// dialog, otherwise it exits directly.
				if(GameNewsActivity.isDialogShow){
					sb.append("[");
					sb.append("{\"command\":\"confirmExitApp();\"}");
					sb.append("]");
				}else{
					sb.append("[");
					sb.append("{\"command\":\"navigator.app.exitApp();\"}");
					sb.append("]");
				}
			}
			if(action.equals("downLoad")){
				try {
					String url = data.getString(0);
					 runApp("com.android.browser",url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(action.equals("openEasyGame")){
				 // Prefers an activity class bundled in this app, then an installed package, and
				 // only when neither exists asks the page to offer a download.
				 if(SysUtil.classExists(Constants.EASYGAME_ACTNAME)){
					 Intent intent = new Intent();
					 intent.setClassName((DroidGap)ctx, Constants.EASYGAME_ACTNAME);
					 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					 ctx.startActivity(intent);
				 }else{
					 boolean have = SysUtil.checkApkExist((DroidGap)ctx,Constants.EASYGAME_PACKAGENAME);
					 if(have){
						SysUtil.startApk((DroidGap)ctx, Constants.EASYGAME_PACKAGENAME, null);
					 }else{
						 sb.append("[");
						 sb.append("{\"command\":\"confirmDownloadEasyGame();\"}");
						 sb.append("]");
					 }
				 }

			}

			if(action.equals("openFoxBrowser")){
				String url = null;
				try {
					url = data.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				};
				// A blank or unreadable URL does nothing, so the page gets an empty exec.
				if(url != null && !"".equals(url.trim())){
					if(SysUtil.isGameAppExist((DroidGap)ctx,SysUtil.BrowserPackageName)){
						SysUtil.runBrowserAPK(((DroidGap)ctx), Uri.parse(url));
					}else if(SysUtil.classExists(Constants.BROWSER_ACTNAME)){
						startURL((DroidGap)ctx,url);
					}else{
						sb.append("[");
						sb.append("{\"command\":\"confirmInstallBrowser();\"}");
						sb.append("]");
					}
				}
			}
			
			if(action.equals("installbrowser")){
				String apkPath = SysUtil.copyApkToCache((DroidGap)ctx);
				SysUtil.toInstallApk((DroidGap)ctx, apkPath);
			}
				
			// Every accepted call, even one with an unknown action, returns OK with exec holding
			// the command array or an empty string.
			JSONObject jsonObj = new JSONObject();
			try {
						jsonObj.put("exec", sb.toString());
						pluginResult = new PluginResult(PluginResult.Status.OK, jsonObj);
			} catch (JSONException e) {
						pluginResult = new PluginResult(PluginResult.Status.ERROR, e.toString());
			}

		}else{
						pluginResult = new PluginResult(PluginResult.Status.ERROR,"time < 500ms");
		}
		return pluginResult;
	}
	public void photoscan(JSONArray data,int firstshowid){
		if(data !=null){
			// One slot fewer than data because data[0] is the start index, not an image.
			String [] dataArray  = new String[data.length()-1];
			for(int i =1;i <data.length();i ++){
				try {
					// An entry that cannot be read leaves its slot null; an entry without
					// parentheses makes substring throw, and execute catches that.
					dataArray[i-1] =data.getString(i).substring(data.getString(i).indexOf("(") +1,data.getString(i).indexOf(")"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
									// Only replaces the shared list when at least one entry was
									// given, so a call with just an index keeps the previous
									// images.
									if(dataArray != null && dataArray.length> 0){
										Images.imageUrls = dataArray;
									}
									
									
									
									
									// Does not stack a second viewer when it is already the
									// foreground activity; the expected string is the
									// ComponentName.toString() form of the viewer.
									if(!isTopActivity("ComponentInfo{com.privaria.project.gamenews/com.privaria.project.gamenews.photo.ui.ImageDetailActivity}",(DroidGap)this.ctx)){
										photoscan = new Intent((DroidGap)ctx, ImageDetailActivity.class);
										photoscan.putExtra(ImageDetailActivity.EXTRA_IMAGE, firstshowid); 
										photoscan.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										ctx.startActivity(photoscan);
										Log.e("start","start!!!!!!!!!!!!!!!!!!!!!!!!!!!"+System.currentTimeMillis());
									}
		}
	}
	
	/**
	 * Compares the top activity of the most recent running task, in ComponentName.toString() form,
	 * with componentName; returns false when no task list comes back.
	 */
	public boolean isTopActivity(String componentName,Context mContext){
		ActivityManager manager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
	    String cmpNameTemp = null;
	    if(null != runningTaskInfos){
	        cmpNameTemp=(runningTaskInfos.get(0).topActivity).toString();
	        Log.e("cmpNameTemp", "cmpNameTemp:" + cmpNameTemp);
	    }
	    if(null == cmpNameTemp){
	        return false;
	    }
	    return cmpNameTemp.equals(componentName);
}
	
	/**
	 * Resolves the first activity of the package that matches ACTION_MAIN and sends it an
	 * ACTION_VIEW intent carrying the URL; a package that is not installed is only logged.
	 */
	private void runApp(String packageName,String url){    	
    	PackageInfo pi;
    	try {
    		pi = ((DroidGap)ctx).getPackageManager().getPackageInfo(packageName, 0);
    		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
    	    resolveIntent.setPackage(pi.packageName);

    	    List<ResolveInfo> apps = ((DroidGap)ctx).getPackageManager().queryIntentActivities(resolveIntent, 0);

    	    ResolveInfo ri = apps.iterator().next();
    	    if (ri != null) {
    	        String packageNames = ri.activityInfo.packageName;
    	        String className = ri.activityInfo.name;
    	        
    	        Intent intent = new Intent(Intent.ACTION_VIEW);
    	        intent.setData(Uri.parse(url));
    	        
    	        ComponentName cn=new ComponentName(packageNames, className);
    	        intent.setComponent(cn);
    	        ctx.startActivity(intent);
    	    }
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    }	

	@Override
	public void setContext(CordovaInterface ctx) {
		super.setContext(ctx);
		// Listens for connectivity changes from the moment the Cordova context is set; the
		// receiver is given this plugin.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkBroadcast = new NetworkBroadcast(this);
		ctx.registerReceiver(networkBroadcast, intentFilter);
	}

	private NetworkBroadcast  networkBroadcast;

	@Override
	public void onDestroy(){
		super.onDestroy();
		ctx.unregisterReceiver(networkBroadcast);
	}

	  /**
	   * Opens the app's own browser activity in a new task; the URL is attached as data only when
	   * it is not blank, so a blank URL just opens the browser.
	   */
	  public void startURL(Context mContext,String url) {
	       Intent intent = new Intent();
	       intent.setClassName(mContext, Constants.BROWSER_ACTNAME);
	       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       if(url!=null&&(!"".equals(url.trim()))){
	    	   intent.setData(Uri.parse(url));
	       }
	       mContext.startActivity(intent);
	  }
}
