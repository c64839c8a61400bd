// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): WeChat cannot be had here, so shares are only logged.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
    /** An api that logs each share request and reports it as taken. */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String what = "request " + req.transaction;
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                    WXMediaMessage m = r.message;
                    what = (r.scene == SendMessageToWX.Req.WXSceneTimeline ? "to timeline: " : "to a chat: ")
                            + (m == null ? "nothing" : m.title + " / " + m.description + " / " + m.mediaObject);
                }
                Log.i("WXAPI", "share (app " + (registered != null ? registered : appId) + ") " + what);
                return true;
            }
        };
    }
}
