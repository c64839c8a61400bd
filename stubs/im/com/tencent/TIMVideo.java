// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.UUID;

public class TIMVideo {
    private final String uuid = UUID.randomUUID().toString();
    private String type = "";
    private long duration;
    String path;

    /** The container name, e.g. "mp4", "MOV" or "THREE_GPP". */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    /** Copies the video file to path. */
    public void getVideo(String path, TIMCallBack cb) {
        TIMManager.copy(this.path, path, cb);
    }
}
