/*
 * Accepts regular files whose path ends in lowercase ".xml" and rejects directories.
 */
package com.privaria.project.browser.utils;

import java.io.File;
import java.io.FileFilter;

class XmlFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getPath().endsWith(".xml");
    }
}
