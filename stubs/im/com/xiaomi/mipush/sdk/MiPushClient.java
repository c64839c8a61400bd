// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): the push service cannot be had here, so it keeps the registration in memory.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class MiPushClient {
    private static String appId, regId;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        Log.i("MiPushClient", "registered " + context.getPackageName() + " for " + appId + ": " + regId);
    }

    public static void unregisterPush(Context context) {
        Log.i("MiPushClient", "unregistered " + regId + " of " + appId);
        appId = regId = null;
    }
}
