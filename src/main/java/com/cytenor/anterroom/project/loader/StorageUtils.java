package com.cytenor.anterroom.project.loader;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded media is kept: the app's own cache folder for videos ("video-cache" in the
 * external cache, or the internal one when there is no external storage), the folder the video
 * cache proxy reads.
 */
public class StorageUtils {

    public static File getIndividualCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "video-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
