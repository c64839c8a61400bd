// Stand-in for AndroidVideoCache's HttpProxyCacheServer (a replacement written from the app's callers): no local
// proxy is run. A URL whose file is in the cache directory (<external or internal cache dir>/video-cache, named by
// Md5FileNameGenerator) maps to that file's file:// URL; any other URL is handed back unchanged to stream directly.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "video-cache");
        cacheDir.mkdirs();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, nameGenerator.generate(url));
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).length() > 0;
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(cacheFile(url)).toString() : url;
    }
}
