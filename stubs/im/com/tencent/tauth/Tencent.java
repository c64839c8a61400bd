// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.open): QQ cannot be had here, so shares are only logged.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.open.utils.ThreadManager;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Logs what was to be shared and reports it as completed, with the shared params as the response. */
    public void shareToQzone(Activity activity, final Bundle params, final IUiListener listener) {
        Log.i("Tencent", "share to Qzone (app " + appId + "): " + params);
        ThreadManager.getMainHandler().post(() -> {
            if (listener != null) listener.onComplete(params);
        });
    }

    /** Shares complete in shareToQzone, so no activity result carries one: false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
