package com.ab.http;

import java.io.File;

/**
 * Stands in for AndBase's AbFileHttpResponseListener (AndBase is served by no registry): the
 * target of AbHttpUtil.get. Made with a File, the download goes there; made with the URL, it goes
 * into AbFileUtil.getCacheDownloadDir under the URL's last path segment. onProgress and onSuccess
 * come on the main thread.
 */
public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

    private File file;
    private String url;

    public AbFileHttpResponseListener(File file) {
        this.file = file;
    }

    public AbFileHttpResponseListener(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public abstract void onSuccess(int statusCode, File file);

    public void onProgress(long bytesWritten, long totalSize) {
    }
}
