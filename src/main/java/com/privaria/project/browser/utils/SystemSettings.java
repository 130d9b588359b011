/*
 * Reads and writes flags in the private "systemsetting" preferences file. When a key was never
 * stored, the fallback value comes from an app resource looked up by name.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SystemSettings {

    public static void setRunFirst(Context context, boolean runFirst) {
        SharedPreferences settings = context.getSharedPreferences("systemsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("runfirst", runFirst);
        // commit writes synchronously, and its success result is not checked.
        editor.commit();
    }

    public static boolean isRunFirst(Context context) {
        SharedPreferences settings = context.getSharedPreferences("systemsetting", Context.MODE_PRIVATE);
        // A stored value always takes precedence over the resource default.
        return settings.getBoolean("runfirst", context.getResources().getBoolean(ApplicationUtils.getResId("bool", "browser_runfirst", context.getPackageName())));
    }

    public static int getSavePath(Context context) {
        SharedPreferences settings = context.getSharedPreferences("systemsetting", Context.MODE_PRIVATE);
        return settings.getInt("savepath", context.getResources().getInteger(ApplicationUtils.getResId("integer", "browser_savepath", context.getPackageName())));
    }

}
