// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** One conversation's messages, oldest first, with what has been read. */
public class TIMConversation {
    private static long lastSeq;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    boolean listed = true;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    void store(TIMMessage msg, String sender, boolean self, TIMMessageStatus status) {
        synchronized (TIMConversation.class) {
            msg.seq = ++lastSeq;
        }
        msg.conversation = this;
        msg.sender = sender;
        msg.self = self;
        msg.read = self;
        msg.status = status;
        msg.timestamp = System.currentTimeMillis() / 1000;
        messages.remove(msg);
        messages.add(msg);
    }

    boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }

    /** Stores the message as sent by the logged-in user; it is Sending until the reply, then SendSucc (SendFail without a login). */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        String self = TIMManager.getInstance().loginUser();
        store(msg, self, true, TIMMessageStatus.Sending);
        TIMManager.post(() -> {
            if (self.isEmpty()) {
                msg.status = TIMMessageStatus.SendFail;
                cb.onError(TIMManager.ERR_NO_ACCOUNT, "not logged in");
            } else {
                msg.status = TIMMessageStatus.SendSucc;
                cb.onSuccess(msg);
            }
        });
    }

    /** Up to count messages older than lastMsg (the newest when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
            TIMMessage m = messages.get(i);
            if (lastMsg == null || lastMsg.seq == 0 || m.seq < lastMsg.seq) out.add(m);
        }
        TIMManager.post(() -> cb.onSuccess(out));
    }

    /** Received messages not yet read. */
    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) if (!m.read) n++;
        return n;
    }

    /** Marks every message up to and including msg (all of them when msg is null or not here) as read. */
    public void setReadMessage(TIMMessage msg) {
        boolean here = messages.contains(msg);
        for (TIMMessage m : messages) {
            m.read = true;
            if (here && m == msg) break;
        }
    }
}
