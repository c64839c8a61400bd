package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A user met outside the contact lists (found in a group search), cached so that chats can show
 * the name. Id is the user id.
 */
@Table(name = "tb_StrangerInfo")
public class StrangerInfo {
    @Column(name = "Id", length = 36)
    @Id
    private String Id = "";
    @Column(name = "TXUserId", length = 36)
    private String TXUserId = "";
    @Column(name = "NickName")
    private String NickName = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTXUserId() {
        return TXUserId;
    }

    public void setTXUserId(String TXUserId) {
        this.TXUserId = TXUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
