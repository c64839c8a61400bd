package com.ab.util;

import android.content.Context;

import java.io.File;

/**
 * Stands in for AndBase's AbFileUtil (AndBase is served by no registry): the app's download cache
 * directory, under the app's external files dir when there is one, else under its internal files
 * dir. The directory is created when missing.
 */
public class AbFileUtil {

    /** Absolute path of the download cache directory, without a trailing slash. */
    public static String getCacheDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
