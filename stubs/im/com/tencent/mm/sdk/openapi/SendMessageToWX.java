// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): WeChat cannot be had here, so shares are only logged.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
