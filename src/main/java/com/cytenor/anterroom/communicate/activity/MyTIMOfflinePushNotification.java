/*
 * Turns an offline push message into a system notification. The first doNotify flattens the
 * message text to plain text. For group messages that mention the current user, it replaces the
 * text with a reminder line. When the text holds a bracketed JSON payload with a Data field, it
 * swaps the payload for that field's Title. Every path then calls the second doNotify, which
 * builds the notification and posts it under one fixed id. The second doNotify keeps the
 * NotificationManager in a static field so resetOutNotification can cancel that notification
 * later.
 */
package com.cytenor.anterroom.communicate.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMOfflinePushNotification;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线推送消息通知类
 */
public class MyTIMOfflinePushNotification {

    /**
     * Stays null until the first notification is posted. resetOutNotification relies on that to do
     * nothing before then.
     */
    static NotificationManager notificationManager = null;
    /**
     * 接受到推送时进行通知显示
     *
     * @param notification 离线消息体
     */
    public static void doNotify(TIMOfflinePushNotification notification, Context context, int smallIcon) {
        // Each kind of line break becomes <br/> before Html.fromHtml, so breaks survive as
        // newlines while any markup is stripped to plain text.
        String content = Html.fromHtml(notification.getContent().replaceAll("(\n|\r|(\r\n)|(\u0085)|(\u2028)|(\u2029))", "<br/>")).toString();
        String remind = "";
        if (notification.getConversationType() == TIMConversationType.Group) {
            // 是群组，解析提醒
            if (content.contains("@" + GlobalData.getInstace().user.getNickName() + " ")) {
                remind = MyApplication.getInstance().getString(R.string.someone_remind_you).replace("**", notification.getSenderNickName()) + " ";
            }
        }

        // A mention reminder replaces the whole message text, so the bracket parsing below works
        // on the reminder.
        if (remind.length() > 0) {
            content = remind;
        }

        // Takes the first "[" and the last "]", so nested brackets stay inside the extracted
        // payload.
        int startIndex = content.indexOf("[");
        int endIndex = content.lastIndexOf("]");

        // The contains checks are needed because indexOf returns -1 when "[" is absent, and -1 <
        // endIndex would otherwise pass. For example, "Bob:[{...}]" gives fromer "Bob:" and desc
        // "{...}".
        if (content.contains("[") && content.contains("]") && (startIndex < endIndex)) {
            String desc = content.substring(startIndex + 1,endIndex);
            String fromer = content.substring(0,startIndex);
            try {
                // Text between the brackets that is not JSON is shown unchanged, brackets
                // included.
                if(RUtils.getJSONType(desc) == RUtils.JSON_TYPE.JSON_TYPE_ERROR){
                    doNotify(notification,content,context,smallIcon);
                }else{
                    JSONObject jsonObject = new JSONObject(desc);
                    if(jsonObject.has("Data")){
                        Gson gson = new Gson();
                        // Data is read as a string and parsed again with Gson into a map. A
                        // non-string Title value fails the String assignment with
                        // ClassCastException, which the catch below handles.
                        Map<String, String> map = gson.fromJson(jsonObject.getString("Data"), Map.class);
                        String Title = map.get("Title");
                        // The sender prefix before "[" is kept and the payload is replaced by its
                        // title. For example, "Bob:" plus Title "Hi" shows "Bob:Hi".
                        doNotify(notification,fromer + Title,context,smallIcon);
                    }else{
                        doNotify(notification,content,context,smallIcon);
                    }
                }
            } catch (JSONException | JsonParseException | ClassCastException e) {
                doNotify(notification,content,context,smallIcon);
                e.printStackTrace();
            }
        } else {
            doNotify(notification,content,context,smallIcon);
        }
    }

    /**
     * 接受到推送时进行通知显示
     *
     * @param notification 离线消息体
     */
    public static void doNotify(TIMOfflinePushNotification notification, String content, Context context, int smallIcon) {

        // Uses the application context so the builder does not hold the caller's context.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(content);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(content);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // 有声音
        if (null != notification.getSound()) {
            builder.setSound(notification.getSound());
        }

        Intent intent = null;
        //点击跳转到指定Activity
        if (!GlobalData.getInstace().isLogined) {
            intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uptime in milliseconds is used as the request code, so each post gets its own
        // PendingIntent instead of updating an earlier one.
        builder.setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        String tag = (String) ReflectionUtils.getFieldValue(notification, "tag");

        notificationManager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 520 makes each new push replace the previous notification instead of
        // stacking. resetOutNotification cancels the same id.
        notificationManager.notify(520, builder.build());
    }
    public static void resetOutNotification() {
        if (null != notificationManager)
            notificationManager.cancel(520);
    }
}
