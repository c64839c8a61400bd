// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/** Keeps the push id and alias and reports each step to the app's MzPushMessageReceiver by broadcast. */
public class PushManager {
    private static String pushId, alias;

    public static void register(Context context, String appId, String appKey) {
        if (pushId == null) pushId = UUID.randomUUID().toString().replace("-", "");
        send(context, "register", pushId);
    }

    public static void unRegister(Context context) {
        pushId = alias = null;
        send(context, "unregister", null);
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        PushManager.alias = alias;
        send(context, "alias", alias);
    }

    private static void send(Context context, String method, String value) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", method).putExtra("value", value));
    }
}
