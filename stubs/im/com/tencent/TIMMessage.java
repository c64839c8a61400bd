// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A message and its elements; TIMConversation fills in the sender, time and status when it stores it. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender = "";
    boolean self, read;
    long seq, timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private String customStr = "";

    /** 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Unique once the message is stored; "" before. */
    public String getMsgId() {
        return seq == 0 ? "" : String.valueOf(seq);
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMManager.getInstance().profile(sender);
    }

    public boolean isSelf() {
        return self;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        if (conversation == null || !conversation.remove(this)) return false;
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public String getCustomStr() {
        return customStr;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch at which the message was stored. */
    public long timestamp() {
        return timestamp;
    }
}
