/*
 * Receives callbacks from the Huawei push SDK. When a token arrives, it is sent to the app's
 * backend together with the logged-in user's session token and id. Pass-through messages are only
 * logged. Tapping a notification clears the app's notifications and opens the app's launcher
 * activity. The token upload runs later on the application's global handler, not inside the
 * callback.
 */
package com.cytenor.anterroom.main.broadcase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.model.LoginModelImpl;

/**
 * Description: 接收华为Push消息广播类<br>
 */
public class HwPushMessageReceiver extends PushEventReceiver {

    private final String TAG = "HwPushMessageReceiver";

    private String mToken = "";

    private long company_bussId = 662;

    private long owner_bussId = 663;

    private long sites_bussId = 664;

    /**
     * 当客户端向PUSH云侧申请token时，调用此接口返回申请到的token
     */
    @Override
    public void onToken(Context context, final String token, Bundle extras) {
        // belongId is only used in the log line below, and extras must be non-null for this read.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，belongId = " + belongId;
        mToken = token;
        Log.e(TAG, content);

        // The upload is posted to the global handler. The user's token and id are read from
        // GlobalData when the Runnable runs, not when the push token arrives.
        MyApplication.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // The arguments are, in order: the user's session token, the user id, the new push
                // token, and null for the last parameter.
                new LoginModelImpl().setAndroidPushToken(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), token,null);
            }
        });
    }

    /**
     * 收到push透传数据
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8. Any exception here, including one from a null msg,
            // is caught and printed, so the method still returns.
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            Log.e(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, whether or not decoding succeeded.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Only notification-opened and button-clicked events are handled; every other event type
        // is ignored.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the key is missing. In that case cancelling and launching are
            // skipped, but the extra message is still logged.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
                // cancelAll after cancel clears every notification this app has posted, not only
                // the tapped one.
                manager.cancelAll();

                /**
                 * 启动应用
                 */
                Intent launchIntent=context.getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Log.e(TAG, content);
        }
    }
}
