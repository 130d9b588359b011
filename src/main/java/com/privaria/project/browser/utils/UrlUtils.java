/*
 * URL helpers: building a search address from a stored template, spotting input that looks like an
 * address, adding a missing scheme, and checking against the cached filter list.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.List;

import com.privaria.project.browser.cache.BrowserCache;

public class UrlUtils {

    public static String buildSearchUrl(Context context, String query) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        String urlTemplate = preferences.getString("GeneralSearchUrl",
                Constants.DEFAULT_SEARCH_URL);
        // The query replaces the template's format specifier as given, so the template "x?q=%s"
        // with "cats" gives "x?q=cats".
        return String.format(urlTemplate, query);
    }

    public static boolean isSpecialUrl(String url) {
        return url.equals("about:blank") || url.equals("about:start")
                || url.contains(".");
    }

    public static String addHttpPrefix(String url) {
        if (url != null && url.length() > 0 && !url.startsWith("http://")
                && !url.startsWith("https://") && !url.startsWith("file://")
                && !url.startsWith("about:blank")
                && !url.startsWith("about:start")) {
            return "http://" + url;
        }
        return url;
    }

    public static boolean matchesFilterList(Context context, String aUrl) {
        boolean result = false;
        if (aUrl != null) {
            List filterList = BrowserCache.getInstance().loadCachedItems(context);
            Iterator iterator = filterList.iterator();
            while (iterator.hasNext() && result == false) {
                String filterUrl = (String) iterator.next();
                // This is a plain substring match, so the entry "ad" also matches "download". The
                // loop stops at the first hit.
                if (aUrl.contains(filterUrl))
                    result = true;
            }
        }
        return result;
    }

}
