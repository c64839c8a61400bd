// Stand-in for the Huawei push SDK 2.x (com.huawei.android.pushagent): the push service cannot be had here.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static String token;

    /** Hands this install's token (made on first request) to the app's PushEventReceiver. */
    public static void requestToken(Context context) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        context.sendBroadcast(new Intent(PushEventReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("token", token));
    }
}
