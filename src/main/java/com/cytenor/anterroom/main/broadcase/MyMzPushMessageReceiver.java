/*
 * Receives callbacks from the Meizu push SDK. Registration results are turned into an alias by
 * passing the push id to MzpushUtil.setAlias. A notification click clears the app's notifications
 * and opens its launcher activity. Each SDK-built notification gets the app's small status-bar
 * icon. The unregister, switch-status and tag callbacks are left empty, so those results are
 * ignored.
 */
package com.cytenor.anterroom.main.broadcase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.mzpush.MzpushUtil;

/**
 * Description: 接收魅族Push消息广播类<br>
 */
public class MyMzPushMessageReceiver extends MzPushMessageReceiver {



    @Override
    public void onRegister(Context context, String pushId) {
        // onRegister and onRegisterStatus both forward their push id to setAlias. If the SDK
        // delivers both, setAlias runs twice, once with each id.
        DebugLogger.i("MzPushMessageReceiver","getPushId getPushId "+pushId);

        MzpushUtil.setAlias(context,pushId);


    }



    @Override
    public void onUnRegister(Context context, boolean success) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus newStatus) {
        DebugLogger.i("MzPushMessageReceiver","getPushId getPushId "+newStatus.getPushId());
        // This is the same alias step as onRegister, but the id is taken from the status object.
        MzpushUtil.setAlias(context,newStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        // The alias subscription result is only logged. A failed subscription is not retried here.
        DebugLogger.i("MzPushMessageReceiver","onSubAliasStatus "+subAliasStatus.getAlias());
    }



    @Override
    public void onNotificationClicked(Context context, String title, String content,String selfDefineContentString) {
        // Title, content and the custom payload are only logged. The app is opened the same way
        // whatever they contain.
        DebugLogger.i("MzPushMessageReceiver","onNotificationClicked title "+title+"content "+content+" selfDefineContentString "+selfDefineContentString);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification posted by this app, not just the one that was clicked.
        manager.cancelAll();

        /**
         * 启动应用
         */
        Intent launchIntent=context.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // Starts the package's launcher activity, the same target used by the Huawei receiver.
        context.startActivity(launchIntent);
    }




    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Applied to every notification the SDK builds through this builder.
        builder.setmStatusbarIcon(R.drawable.ic_sites_small);
    }


    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        // Adds nothing beyond the base class behaviour.
        super.onNotifyMessageArrived(context, s);
    }
}
