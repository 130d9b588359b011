/*
 * Finds or creates the app's folders on external storage and lists exported bookmark files. Every
 * directory getter builds on getAppDir, so all of them return null when external storage cannot be
 * written. Each one creates its folder on first use. Bookmark names come from the export folder,
 * filtered to .xml files and sorted in reverse alphabetical order.
 */
package com.privaria.project.browser.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageUtils {

    public static File getAppDir() {
        File sdDir = Environment.getExternalStorageDirectory();
        if (sdDir.canWrite()) {
            File appDir = new File(sdDir, "17VEEBrowser");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            return appDir;
        }
        return null;
    }

    public static File getDownloadDir() {
        File downLoadDir = null;
        File appDir = getAppDir();
        if (appDir != null) {
            downLoadDir = new File(appDir, "downloads");
            if (!downLoadDir.exists()) {
                downLoadDir.mkdir();
            }
        }
        return downLoadDir;
    }

    public static File getBookmarksExportDir() {
        File backupDir = null;
        File appDir = getAppDir();
        if (appDir != null) {
            backupDir = new File(appDir, "bookmarks-exports");
            if (!backupDir.exists()) {
                backupDir.mkdir();
            }
        }
        return backupDir;
    }

    /**
     * Returns bare file names, not paths.
     */
    public static List getBookmarkFileNames() {
        List names = new ArrayList();
        File backupDir = getBookmarksExportDir();
        if (backupDir != null) {
            File[] files = backupDir.listFiles(new XmlFileFilter());
            for (File file : files) {
                names.add(file.getName());
            }
        }
        // For example, "b.xml" comes before "a.xml". With no writable storage the list is empty.
        Collections.sort(names, new ReverseStringComparator());
        return names;
    }
}
