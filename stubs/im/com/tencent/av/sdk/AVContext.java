// Stand-in for the Tencent AV SDK (av.sdk): audio/video rooms cannot be had here, so entering and leaving only call back.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The room this context is in and its audio control; the room callbacks run on the main thread. */
public class AVContext {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private AVRoomMulti room;
    private AVRoomMulti.EventListener listener;

    public AVContext(Context context) {
        this.context = context;
    }

    /** Enters (or, with autoCreateRoom, creates) the room; 0 when the request was taken. */
    public int enterRoom(AVRoomMulti.EventListener l, AVRoomMulti.EnterParam param) {
        listener = l;
        room = new AVRoomMulti(param.roomId);
        main.post(() -> l.onEnterRoomComplete(0));
        return 0;
    }

    /** Leaves the room; 1 when not in one. */
    public int exitRoom() {
        if (room == null) return 1;
        room = null;
        final AVRoomMulti.EventListener l = listener;
        main.post(l::onExitRoomComplete);
        return 0;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }
}
