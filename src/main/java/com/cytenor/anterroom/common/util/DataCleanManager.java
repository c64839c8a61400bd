package com.cytenor.anterroom.common.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and clears the app's caches and download folders (the settings screen's "clear cache").
 */
public class DataCleanManager {

    /** Clears the internal and external caches and the given folders (their contents, not the folders). */
    public static void cleanApplicationData(Context context, String... folders) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        if (folders != null) {
            for (String folder : folders) {
                if (folder != null) {
                    deleteContents(new File(folder));
                }
            }
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /** Bytes held by a file or a folder with everything in it; 0 for null or a missing path. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** A byte count as text with two decimals in B, KB, MB, GB or TB, e.g. "1.50MB". */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
