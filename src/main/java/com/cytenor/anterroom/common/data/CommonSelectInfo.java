/*
 * Holds one selectable entry as plain fields with getters and setters; the strings start as empty
 * text, so a fresh object never reads null, and Type starts at 0 until set.
 */
package com.cytenor.anterroom.common.data;

/**
 * An entry picked on the common select screen: a member, department or group, told apart by Type.
 */
public class CommonSelectInfo extends BaseInfo {
    private String Id = "";
    private String Name = "";
    /**
     * Tells a member, department or group apart; the value for each kind is not defined here, and
     * nothing checks what a setter stores.
     */
    private int Type;
    private String TxId = "";
    private String HeaderImage = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String txId) {
        TxId = txId;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }
}
