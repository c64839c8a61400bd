package com.cytenor.anterroom.common.data;

/**
 * A QR code: the key that the code shows, and the typed value stored under it.
 */
public class QRCodeInfo extends BaseInfo {
    private String QRKey = "";
    private int Type;
    private String Value = "";

    public String getQRKey() {
        return QRKey;
    }

    public void setQRKey(String qRKey) {
        QRKey = qRKey;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
