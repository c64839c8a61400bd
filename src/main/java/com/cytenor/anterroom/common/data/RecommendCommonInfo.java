/*
 * Holds one share target as fields with getters and setters; the strings start empty, IsGroupMsg
 * starts false and GroupType starts null.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

/**
 * A share target (friend or group) picked on the share screen.
 */
public class RecommendCommonInfo extends BaseInfo {
    private String Name = "";
    private boolean IsGroupMsg;
    private String TxId = "";
    private Constant.GROUP_TYPE GroupType;
    private String HeaderImage = "";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean getIsGroupMsg() {
        return IsGroupMsg;
    }

    /**
     * Named setGroupMsg while the getter is getIsGroupMsg, so tools that pair accessors by name
     * will not see one read-write property; callers set the flag through this name.
     */
    public void setGroupMsg(boolean isGroupMsg) {
        IsGroupMsg = isGroupMsg;
    }

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String txId) {
        TxId = txId;
    }

    public Constant.GROUP_TYPE getGroupType() {
        return GroupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType) {
        GroupType = groupType;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }
}
