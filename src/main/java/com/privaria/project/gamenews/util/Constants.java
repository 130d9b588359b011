/*
 * Shared constants: a push interval of 60000 milliseconds (one minute), package and activity names
 * used to launch other apps, and a download address.
 */
package com.privaria.project.gamenews.util;

public class Constants {
public final static long PUSH_INTERVAL = 60000l; //毫秒 1分钟
	
public final static String EASYGAME_PACKAGENAME = "com.privaria.easyGame";
public final static String EASYGAME_ACTNAME = "com.privaria.easyGame.activity.LogoActivity";
public final static String BROWSER_ACTNAME = "com.privaria.project.browser.ui.activities.MainActivity";
public final static String FLASH_URL = "http://downloads.example/upload/com.adobe.flashplayer.apk";

}
