/*
 * Returns a File for fileName inside a named subfolder of the app's private files directory,
 * creating the folder if needed but not the file.
 */
package com.xiaomi.ad.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    public static File getFileInFilesDir(Context context, String dirName, String fileName) {
        File file = new File(context.getFilesDir(), dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file.getAbsolutePath(), fileName);
    }
}
