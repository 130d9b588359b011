package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SystemSettings {

    public static void setRunFirst(Context context, boolean flags) {
        SharedPreferences derSettings = context.getSharedPreferences("systemsetting", 0);
        SharedPreferences.Editor editor = derSettings.edit();
        editor.putBoolean("runfirst", flags);
        editor.commit();
    }

    public static boolean isRunFirst(Context context) {
        SharedPreferences settings = context.getSharedPreferences("systemsetting", 0);
        boolean isFirst = settings.getBoolean("runfirst", context.getResources().getBoolean(ApplicationUtils.getResId("bool", "browser_runfirst", context.getPackageName())));
        return isFirst;
    }

    public static int getSavePath(Context context) {
        SharedPreferences settings = context.getSharedPreferences("systemsetting", 0);
        return settings.getInt("savepath", context.getResources().getInteger(ApplicationUtils.getResId("integer", "browser_savepath", context.getPackageName())));
    }

}
