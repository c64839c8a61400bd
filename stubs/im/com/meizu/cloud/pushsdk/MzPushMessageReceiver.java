// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Receives ACTION broadcasts (the manifest declares the subclass with it). Extra "method" says
 * what happened and "value" carries its text: register (push id), unregister, alias, message
 * (content, first offered to onUpdateNotificationBuilder), clicked (content; "title" and
 * "selfDefine" extras too).
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.meizu.cloud.pushsdk.stub.PUSH";

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public abstract void onNotificationClicked(Context context, String title, String content, String selfDefineContent);

    public abstract void onUpdateNotificationBuilder(PushNotificationBuilder builder);

    public void onNotifyMessageArrived(Context context, String message) {
        DebugLogger.i("MzPushMessageReceiver", "message arrived: " + message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = String.valueOf(intent.getStringExtra("method")), value = intent.getStringExtra("value");
        switch (method) {
            case "register":
                onRegisterStatus(context, new RegisterStatus(value));
                break;
            case "unregister":
                onUnRegister(context, true);
                break;
            case "alias":
                onSubAliasStatus(context, new SubAliasStatus(value));
                break;
            case "message":
                onUpdateNotificationBuilder(new PushNotificationBuilder());
                onNotifyMessageArrived(context, value);
                break;
            case "clicked":
                onNotificationClicked(context, intent.getStringExtra("title"), value, intent.getStringExtra("selfDefine"));
                break;
        }
    }
}
