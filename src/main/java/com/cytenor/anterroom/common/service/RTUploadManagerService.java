package com.cytenor.anterroom.common.service;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Moves files to and from the cloud storage that RStorageService hands out signs for. uploadFile
 * posts one file, with its sign, bucket and target path, to CLOUD_URL + "TUploadManagerService/";
 * download fetches a signed file address into the cache folder and reports to a
 * Downloader.DownloadListener.
 */
public class RTUploadManagerService extends RBaseService {

    private static RTUploadManagerService sInstance;

    public static RTUploadManagerService getInstance() {
        if (sInstance == null) {
            sInstance = new RTUploadManagerService();
        }
        return sInstance;
    }

    @Override
    public void setmServerHost() {
        mServerHost = Constant.CLOUD_URL + getClass().getSimpleName().substring(1) + "/";
    }

    /**
     * Uploads srcPath to descFile of bucket. bizAttr is optional (null leaves it out).
     */
    public void uploadFile(String sign, String bucket, String srcPath, String descFile, String bizAttr, RServiceCallback callback) {
        AbRequestParams params = new AbRequestParams();
        params.put("uploadedFile", new File(srcPath));
        params.put("sign", sign);
        params.put("bucket", bucket);
        params.put("descFile", descFile);
        if (bizAttr != null) {
            params.put("bizAttr", bizAttr);
        }
        // The multipart execute uses mServerHost as it stands; rebuilt in case CLOUD_URL changed.
        setmServerHost();
        try {
            execute("uploadFile", params, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onServiceError("uploadFile", -1, e.getMessage());
        }
    }

    /**
     * Downloads url into the cache folder. The download id handed to the listener is the url.
     */
    public void download(final String url, final Downloader.DownloadListener listener) {
        File dir = new File(context.getCacheDir(), "download");
        dir.mkdirs();
        String name = url;
        int query = name.indexOf('?');
        if (query != -1) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + name);
        AbHttpUtil.getInstance(context).get(url, new AbFileHttpResponseListener(file) {
            @Override
            public void onSuccess(int statusCode, File result) {
                listener.onDownloadSucceed(url, new DownloadResult(result.getPath()));
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onDownloadFailed(url, new DownloadResult(file.getPath()));
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                listener.onDownloadProgress(url, totalSize, totalSize > 0 ? (float) bytesWritten / totalSize : 0f);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
