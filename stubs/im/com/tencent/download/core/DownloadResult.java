// Stand-in for the Tencent download library (com.tencent.download), which cannot be had here.
package com.tencent.download.core;

/** Where a download was written. */
public class DownloadResult {
    private final String path;

    public DownloadResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
