// Stand-in for the Huawei push SDK 2.x (com.huawei.android.pushagent): the push service cannot be had here.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Receives ACTION broadcasts (the manifest declares the subclass with it): extra "token" goes to
 * onToken, "msg" (bytes) to onPushMsg, "event" (an Event name) to onEvent, each with all extras.
 */
public abstract class PushEventReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.huawei.android.pushagent.stub.PUSH";

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public abstract void onEvent(Context context, PushReceiver.Event event, Bundle extras);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (intent.hasExtra("token")) onToken(context, intent.getStringExtra("token"), extras);
        else if (intent.hasExtra("msg")) onPushMsg(context, intent.getByteArrayExtra("msg"), extras);
        else if (intent.hasExtra("event"))
            onEvent(context, PushReceiver.Event.valueOf(intent.getStringExtra("event")), extras);
    }
}
