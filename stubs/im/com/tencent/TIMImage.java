// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.UUID;

/** One size of a sent picture; the stand-in keeps one copy, the local file, for every size. */
public class TIMImage {
    private final TIMImageType type;
    private final String path, uuid = UUID.randomUUID().toString();
    private final long size, width, height;

    TIMImage(TIMImageType type, String path, long size, long width, long height) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return path;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Reads the picture and hands its bytes to cb on the main thread. */
    public void getImage(TIMValueCallBack<byte[]> cb) {
        TIMManager.read(path, cb);
    }
}
