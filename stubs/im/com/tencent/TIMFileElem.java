// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.UUID;

public class TIMFileElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private byte[] data;
    private String fileName = "";

    public TIMFileElem() {
        super(TIMElemType.File);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return data == null ? 0 : data.length;
    }

    public String getUuid() {
        return uuid;
    }

    /** Hands the stored bytes to cb on the main thread. */
    public void getFile(TIMValueCallBack<byte[]> cb) {
        byte[] d = data;
        TIMManager.post(() -> {
            if (d == null) cb.onError(-1, "file has no data");
            else cb.onSuccess(d);
        });
    }
}
