/*
 * Pairs one element of a Tencent IM message with the message that carries it, plus what the chat
 * list needs to draw it: the conversation type, whether the current user sent it, a time, the
 * sender's display name and the send status. Each field is a plain value with a getter and setter,
 * and none is computed from another, so fields never set stay null, false or 0.
 */
package com.cytenor.anterroom.common.data;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * One element of an IM message as the chat list shows it, with the message it belongs to.
 */
public class ChatEntity {
    private TIMMessage message;
    /**
     * Stored apart from message, so nothing ties the two together; the caller must store an
     * element that belongs to that message.
     */
    private TIMElem elem;
    private boolean isSelf;
    private long time;
    private TIMConversationType type;
    private String senderName;
    private TIMMessageStatus status;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
