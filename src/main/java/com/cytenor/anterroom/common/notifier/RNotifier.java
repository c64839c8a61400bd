package com.cytenor.anterroom.common.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.tencent.TIMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's status-bar notifications: new IM messages (texts and intents from the
 * EaseNotificationInfoProvider that GlobalHelper installs) and the server's notices
 * (sendNotification). Whether to notify, ring and vibrate follows GlobalHelper's settings
 * provider. While a chat screen is open, new messages only ring and vibrate. reset clears the
 * message notification and its counts when the user looks at the messages.
 */
public class RNotifier {

    private static final String TAG = "RNotifier";
    private static final String CHANNEL_ID = "anterroom_message";
    private static final int MESSAGE_NOTIFY_ID = 341;
    private static final int NOTICE_NOTIFY_ID = 365;
    /** Alerts closer together than this only update the notification. */
    private static final long ALERT_INTERVAL = 1000;

    /** Texts and intents of message notifications, set by the app. */
    public interface EaseNotificationInfoProvider {
        /** The title of the notification, or null for the app name. */
        String getTitle(TIMMessage message);

        /** The small icon, or 0 for the app's. */
        int getSmallIcon(TIMMessage message);

        /** The ticker text of one message, e.g. "Li: hello". */
        String getDisplayedText(TIMMessage message);

        /** The content while several messages are unread, or null for the default count text. */
        String getLatestText(TIMMessage message, int fromUsersNum, int messageNum);

        /** The screen a tap opens, or null for the app's start screen. */
        Intent getLaunchIntent(TIMMessage message);
    }

    private EaseNotificationInfoProvider notificationInfoProvider;
    private final Set<String> fromUsers = new HashSet<>();
    private int notificationNum = 0;
    private int noticeNum = 0;
    private long lastAlertTime = 0;

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }

    private Context context() {
        return MyApplication.getInstance();
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context().getString(R.string.notification_channel_message), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }

    /** Clears the message notification and its counts. */
    public void reset() {
        notificationNum = 0;
        fromUsers.clear();
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(MESSAGE_NOTIFY_ID);
        }
    }

    /** A batch of new messages: the last one is shown, all of them are counted. */
    public synchronized void onNewMesg(List<TIMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (int i = 0; i < messages.size() - 1; i++) {
            count(messages.get(i));
        }
        onNewMesg(messages.get(messages.size() - 1));
    }

    /** One new message. */
    public synchronized void onNewMesg(TIMMessage message) {
        GlobalHelper.EaseSettingsProvider settings = GlobalHelper.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        count(message);
        if (!GlobalHelper.getInstance().hasForegroundActivies()) {
            showMessageNotification(message);
        }
        vibrateAndPlayTone(message);
    }

    private void count(TIMMessage message) {
        notificationNum++;
        if (message.getSender() != null) {
            fromUsers.add(message.getSender());
        }
    }

    private void showMessageNotification(TIMMessage message) {
        Context context = context();
        String ticker = null;
        String title = null;
        String content = null;
        int icon = 0;
        Intent intent = null;
        if (notificationInfoProvider != null) {
            ticker = notificationInfoProvider.getDisplayedText(message);
            title = notificationInfoProvider.getTitle(message);
            icon = notificationInfoProvider.getSmallIcon(message);
            intent = notificationInfoProvider.getLaunchIntent(message);
            if (notificationNum > 1) {
                content = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
            }
        }
        if (ticker == null) {
            ticker = context.getString(R.string.new_message_received);
        }
        if (content == null) {
            content = notificationNum > 1
                    ? context.getString(R.string.new_messages_count, fromUsers.size(), notificationNum)
                    : ticker;
        }
        show(MESSAGE_NOTIFY_ID, title, content, ticker, icon, intent);
    }

    /** A notice of the server (a request to handle, a project reminder ...). */
    public synchronized void sendNotification(String title, String content, Intent intent) {
        GlobalHelper.EaseSettingsProvider settings = GlobalHelper.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(null)) {
            return;
        }
        noticeNum++;
        show(NOTICE_NOTIFY_ID + noticeNum, title, content, content, 0, intent);
        vibrateAndPlayTone(null);
    }

    private void show(int id, String title, String content, String ticker, int icon, Intent intent) {
        Context context = context();
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : R.mipmap.gongd)
                .setContentTitle(title == null || title.length() == 0 ? context.getString(R.string.app_name) : title)
                .setContentText(content)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        }
        manager.notify(id, builder.build());
    }

    /** Rings and vibrates as the settings allow, at most once a second and never in silent mode. */
    public void vibrateAndPlayTone(TIMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastAlertTime < ALERT_INTERVAL) {
            return;
        }
        lastAlertTime = now;
        Context context = context();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        GlobalHelper.EaseSettingsProvider settings = GlobalHelper.getInstance().getSettingsProvider();
        try {
            if (settings == null || settings.isMsgVibrateAllowed(message)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if ((settings == null || settings.isMsgSoundAllowed(message))
                    && (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)) {
                Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (RuntimeException e) {
            // No vibration permission or no ringtone on this device: the notification still shows.
            Log.w(TAG, "vibrateAndPlayTone", e);
        }
    }
}
