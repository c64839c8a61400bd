// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): Weibo cannot be had here, so shares are only logged.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
    /** An api that logs each share and reports it as done to the sharing activity. */
    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                return registered = true;
            }

            @Override
            public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
                WeiboMultiMessage m = request.multiMessage;
                Log.i("WeiboShare", "share (app " + appKey + (registered ? "" : ", not registered") + "): "
                        + (m == null ? "nothing" : (m.textObject != null ? m.textObject.text : "") + " / "
                        + (m.mediaObject != null ? m.mediaObject.title + " " + m.mediaObject.actionUrl : "")));
                final BaseResponse resp = new BaseResponse();
                resp.transaction = request.transaction;
                if (activity instanceof IWeiboHandler.Response)
                    new Handler(Looper.getMainLooper()).post(() -> ((IWeiboHandler.Response) activity).onResponse(resp));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
