// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import android.net.Uri;

/** An IM message announced while the app is away; tag names what it is about (the app reads it by reflection). */
public class TIMOfflinePushNotification {
    private final String tag, title, content, senderNickName;
    private final TIMConversationType conversationType;
    private final Uri sound;

    public TIMOfflinePushNotification(String tag, String title, String content, String senderNickName,
                                      TIMConversationType conversationType, Uri sound) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.senderNickName = senderNickName;
        this.conversationType = conversationType;
        this.sound = sound;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public Uri getSound() {
        return sound;
    }
}
