// Stand-in for the Tencent download library (com.tencent.download), which cannot be had here: the listener
// that the app's downloads report to.
package com.tencent.download;

import com.tencent.download.core.DownloadResult;

public class Downloader {
    public interface DownloadListener {
        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadCanceled(String url);

        void onDownloadProgress(String url, long totalSize, float progress);
    }
}
