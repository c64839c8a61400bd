package com.cytenor.anterroom.common.listener;

/**
 * Result of turning a type and value into a QR key, or a QR key back into its type and value.
 */
public interface OnGetQRCodeListener {
    void onGetKeySuccess(String key);

    void onGetValueSuccess(int type, String value);

    void onError(String error);
}
