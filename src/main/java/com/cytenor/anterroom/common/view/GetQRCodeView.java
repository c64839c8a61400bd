package com.cytenor.anterroom.common.view;

/**
 * Screen given a QR key for a type and value, or the type and value behind a scanned key (type 1 a user, 3 a company, 4 a space).
 */
public interface GetQRCodeView extends BaseView {
    void onGetKeySuccess(String key);

    void onGetValueSuccess(int type, String value);
}
