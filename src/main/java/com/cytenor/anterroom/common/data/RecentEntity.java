/*
 * Holds one row of the share screen's recent list: the conversation's last TIM message, the txid,
 * whether it is a group, the peer's user data, picture, nick and name, a count, the group's kind
 * and a remind flag. Each field is a plain value with a getter and setter, and none is computed
 * from another, so the caller must keep them in step; unset fields read null, false or 0.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;
import com.tencent.TIMMessage;

/**
 * A recent conversation on the share screen: its last message and how the peer is shown.
 */
public class RecentEntity {
    private TIMMessage message;
    private String txid;
    /**
     * Only a flag; groupType is a separate field and is not set or cleared when this one changes.
     */
    private boolean isGroupMsg;
    private UserInfo userInfo;
    private String header;
    private String nick;
    private String name;
    private long count;
    private Constant.GROUP_TYPE groupType;
    private boolean remind;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public boolean getIsGroupMsg() {
        return isGroupMsg;
    }

    public void setIsGroupMsg(boolean isGroupMsg) {
        this.isGroupMsg = isGroupMsg;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public Constant.GROUP_TYPE getGroupType() {
        return groupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType) {
        this.groupType = groupType;
    }

    public boolean getRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
