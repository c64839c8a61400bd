// Stand-in for the Tencent AV SDK (av.sdk): audio/video rooms cannot be had here.
package com.tencent.av.sdk;

public class AVRoomMulti {
    private final int roomId;

    AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int error);

        void onEndpointsUpdateInfo(int eventId, String[] updateList);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifierList);

        void onCameraSettingNotify(int width, int height, int maxFps);

        void onRoomEvent(int type, int subType, Object data);
    }

    /** What an enter request asks for. */
    public static class EnterParam {
        final int roomId;
        int authBits, audioCategory, videoRecvMode;
        byte[] authBuffer;
        String controlRole;
        boolean autoCreateRoom, enableMic, enableSpeaker;

        EnterParam(int roomId) {
            this.roomId = roomId;
        }

        public static class Builder {
            private final EnterParam p;

            public Builder(int roomId) {
                p = new EnterParam(roomId);
            }

            public Builder auth(int bits, byte[] buffer) {
                p.authBits = bits;
                p.authBuffer = buffer;
                return this;
            }

            public Builder avControlRole(String role) {
                p.controlRole = role;
                return this;
            }

            public Builder autoCreateRoom(boolean on) {
                p.autoCreateRoom = on;
                return this;
            }

            public Builder isEnableMic(boolean on) {
                p.enableMic = on;
                return this;
            }

            public Builder isEnableSpeaker(boolean on) {
                p.enableSpeaker = on;
                return this;
            }

            public Builder audioCategory(int category) {
                p.audioCategory = category;
                return this;
            }

            public Builder videoRecvMode(int mode) {
                p.videoRecvMode = mode;
                return this;
            }

            public EnterParam build() {
                return p;
            }
        }
    }
}
