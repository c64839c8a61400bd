package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.task.thread.AbThreadFactory;
import com.ab.util.AbFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Stands in for AndBase's AbHttpUtil (AndBase is served by no registry). Each request really goes
 * over HTTP with HttpURLConnection on a worker thread of AbThreadFactory, with the connect and read
 * timeout last given to setTimeout:
 * postJson posts AbJsonParams.getJson() as an application/json body; post sends AbRequestParams
 * as a form (multipart when it holds files or bytes); get downloads into the listener's file.
 * The listener gets onStart first (at once when called on the main thread), then, for a 2xx reply,
 * the success calls that AbStringHttpResponseListener / AbFileHttpResponseListener describe, or
 * onFailure(status, message, error) for a non-2xx reply or an error (status -1 when no reply came),
 * and onFinish last; all but onAsyncSuccess on the main thread.
 */
public class AbHttpUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AbHttpUtil instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int timeout = 10000;

    private AbHttpUtil(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil(context);
        }
        return instance;
    }

    /** Connect and read timeout in milliseconds for the requests started after this call. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void postJson(String url, AbJsonParams params, AbStringHttpResponseListener listener) {
        final byte[] body = (params == null ? "{}" : params.getJson()).getBytes(UTF8);
        post(url, "application/json; charset=utf-8", out -> out.write(body), listener);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        final AbRequestParams p = params == null ? new AbRequestParams() : params;
        post(url, p.getContentType(), p::writeTo, listener);
    }

    public void get(final String url, final AbFileHttpResponseListener listener) {
        final int t = timeout;
        onMain(listener::onStart);
        AbThreadFactory.getExecutorService().execute(() -> {
            HttpURLConnection c = null;
            try {
                c = open(url, t);
                final int code = c.getResponseCode();
                if (code / 100 != 2) {
                    fail(listener, code, readText(c.getErrorStream()), new IOException("HTTP " + code + " " + c.getResponseMessage()));
                    return;
                }
                File file = listener.getFile();
                if (file == null) {
                    file = new File(AbFileUtil.getCacheDownloadDir(context), fileName(listener.getUrl() != null ? listener.getUrl() : url));
                    listener.setFile(file);
                }
                download(c, file, listener);
                final File done = file;
                onMain(() -> listener.onSuccess(code, done));
            } catch (Throwable e) {
                fail(listener, -1, e.getMessage(), e);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
                onMain(listener::onFinish);
            }
        });
    }

    private interface Body {
        void write(OutputStream out) throws IOException;
    }

    private void post(final String url, final String contentType, final Body body, final AbStringHttpResponseListener listener) {
        final int t = timeout;
        onMain(listener::onStart);
        AbThreadFactory.getExecutorService().execute(() -> {
            HttpURLConnection c = null;
            try {
                c = open(url, t);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = c.getOutputStream()) {
                    body.write(out);
                }
                final int code = c.getResponseCode();
                if (code / 100 != 2) {
                    fail(listener, code, readText(c.getErrorStream()), new IOException("HTTP " + code + " " + c.getResponseMessage()));
                    return;
                }
                final String content = readText(c.getInputStream());
                final Object[] result = listener.onAsyncSuccess(code, content);
                if (result != null && result.length >= 2) {
                    final int status = result[0] instanceof Integer ? (Integer) result[0] : code;
                    onMain(() -> listener.onMainSuccess(status, result[1]));
                } else {
                    onMain(() -> listener.onSuccess(code, content));
                }
            } catch (Throwable e) {
                fail(listener, -1, e.getMessage(), e);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
                onMain(listener::onFinish);
            }
        });
    }

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setUseCaches(false);
        return c;
    }

    /** Writes the reply into file + ".tmp" and renames it to file when complete. */
    private void download(HttpURLConnection c, File file, final AbFileHttpResponseListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final long total = c.getHeaderFieldLong("Content-Length", -1);
        File tmp = new File(file.getPath() + ".tmp");
        long written = 0;
        long lastReport = 0;
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    final long w = written;
                    onMain(() -> listener.onProgress(w, total));
                }
            }
        }
        final long w = written;
        onMain(() -> listener.onProgress(w, total > 0 ? total : w));
        if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        }
    }

    /** The last path segment of the URL, without its query, or the URL's hash when it has none. */
    private static String fileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }

    private void fail(final AbHttpResponseListener listener, final int status, final String content, final Throwable error) {
        onMain(() -> listener.onFailure(status, content, error));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
