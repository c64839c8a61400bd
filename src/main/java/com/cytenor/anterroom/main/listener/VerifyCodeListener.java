/*
 * Standalone callback for fetching and checking a verification code, with its own onError; it does
 * not extend BaseListener.
 */
package com.cytenor.anterroom.main.listener;

public interface VerifyCodeListener {
    void onGetVerifyCodeSuccess(String verifyCode);

    void onCheckVerifyCodeSuccess();

    void onError(String error);
}
