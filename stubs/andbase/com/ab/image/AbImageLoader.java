package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ab.task.thread.AbThreadFactory;
import com.ab.util.AbFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for AndBase's AbImageLoader (AndBase is served by no registry): loads an image by
 * http(s) URL or by local path (a "file://" prefix is allowed) on a worker thread, decoded down to
 * about width x height (-1 keeps the full size), through a memory cache and, for URLs, a disk
 * cache of the downloaded files under AbFileUtil.getCacheDownloadDir()/image, whose files count
 * as stale after setCacheMaxAge. display(..) puts the bitmap into the view; download(..) reports to
 * its OnImageListener on the main thread: onLoading first, then onSuccess, onEmpty (no URL, or
 * nothing decodable) or onError (not loaded). A result for a view that has meanwhile been given
 * another URL is dropped.
 */
public class AbImageLoader {

    public interface OnImageListener {
        void onLoading(ImageView imageView);

        void onSuccess(ImageView imageView, Bitmap bitmap);

        void onEmpty(ImageView imageView);

        void onError(ImageView imageView);
    }

    /** Memory cache of decoded bitmaps, by url, width and height. */
    public static class MemCache {
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        public String getCacheKey(String url, int width, int height) {
            return url + "#W" + width + "#H" + height;
        }

        public Bitmap get(String key) {
            return cache.get(key);
        }

        public void put(String key, Bitmap bitmap) {
            cache.put(key, bitmap);
        }
    }

    /** Disk cache of downloaded image files, one file per cache key. */
    public static class DiskCache {
        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        public File getFileForKey(String key) {
            try {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                    sb.append(String.format("%02x", b));
                }
                return new File(dir, sb.toString());
            } catch (Exception e) {
                return new File(dir, Integer.toHexString(key.hashCode()));
            }
        }
    }

    /** The outcome of a synchronous load: the bitmap, or null when nothing could be loaded. */
    public static class BitmapResponse {
        private final Bitmap bitmap;

        BitmapResponse(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static AbImageLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MemCache memCache = new MemCache();
    private final DiskCache diskCache;
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private volatile long cacheMaxAge = Long.MAX_VALUE;

    private AbImageLoader(Context context) {
        diskCache = new DiskCache(new File(AbFileUtil.getCacheDownloadDir(context), "image"));
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader(context);
        }
        return instance;
    }

    /** How long, in milliseconds, a downloaded file is used before it is fetched again. */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public MemCache getMemCache() {
        return memCache;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public void display(ImageView imageView, String url) {
        download(imageView, url, -1, -1, null);
    }

    public void download(final ImageView imageView, final String url, final int width, final int height,
                         final OnImageListener listener) {
        if (imageView != null) {
            synchronized (pending) {
                pending.put(imageView, url);
            }
        }
        if (listener != null) {
            listener.onLoading(imageView);
        }
        if (url == null || url.trim().isEmpty()) {
            if (listener != null) {
                listener.onEmpty(imageView);
            }
            return;
        }
        Bitmap cached = memCache.get(memCache.getCacheKey(url, width, height));
        if (cached != null) {
            deliver(imageView, url, cached, false, listener);
            return;
        }
        AbThreadFactory.getExecutorService().execute(() -> {
            Bitmap bitmap = null;
            boolean failed = false;
            try {
                bitmap = load(url, width, height);
            } catch (IOException | RuntimeException e) {
                failed = true;
            }
            final Bitmap b = bitmap;
            final boolean f = failed;
            mainHandler.post(() -> deliver(imageView, url, b, f, listener));
        });
    }

    /** Loads on the calling thread, through the same caches. */
    public BitmapResponse getBitmapResponse(String url, int width, int height) {
        try {
            return new BitmapResponse(url == null || url.isEmpty() ? null : load(url, width, height));
        } catch (IOException | RuntimeException e) {
            return new BitmapResponse(null);
        }
    }

    private void deliver(ImageView imageView, String url, Bitmap bitmap, boolean failed, OnImageListener listener) {
        if (imageView != null) {
            synchronized (pending) {
                if (!url.equals(pending.get(imageView))) {
                    return;
                }
            }
        }
        if (listener == null) {
            if (bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else if (failed) {
            listener.onError(imageView);
        } else if (bitmap == null) {
            listener.onEmpty(imageView);
        } else {
            listener.onSuccess(imageView, bitmap);
        }
    }

    private Bitmap load(String url, int width, int height) throws IOException {
        String key = memCache.getCacheKey(url, width, height);
        Bitmap bitmap = memCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            file = diskCache.getFileForKey(key);
            if (!file.exists() || System.currentTimeMillis() - file.lastModified() > cacheMaxAge) {
                fetch(url, file);
            }
        } else {
            file = new File(url.startsWith("file://") ? url.substring(7) : url);
            if (!file.exists()) {
                throw new IOException("no file " + file);
            }
        }
        bitmap = decode(file, width, height);
        if (bitmap != null) {
            memCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            c.disconnect();
        }
    }

    /** Decodes the file, sampled down by powers of two while it stays at least width x height. */
    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }
}
