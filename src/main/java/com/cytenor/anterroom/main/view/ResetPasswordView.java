/*
 * Verification-code view that ResetPasswordPresenter tells when a password reset succeeds.
 */
package com.cytenor.anterroom.main.view;

public interface ResetPasswordView extends BaseVerifyCodeView {
    void resetPasswordOnSuccess();
}
