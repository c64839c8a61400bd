// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private byte[] data;
    private long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Hands the stored bytes to cb on the main thread. */
    public void getSound(TIMValueCallBack<byte[]> cb) {
        byte[] d = data;
        TIMManager.post(() -> {
            if (d == null) cb.onError(-1, "sound has no data");
            else cb.onSuccess(d);
        });
    }
}
