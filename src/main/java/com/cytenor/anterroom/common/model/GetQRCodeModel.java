package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;

/**
 * Turns a type and value into a QR key, and a QR key back into its type and value.
 */
public interface GetQRCodeModel {
    void getQRCodeKey(int type, String value, OnGetQRCodeListener listener);

    void getQRCodeValue(String qrKey, OnGetQRCodeListener listener);
}
