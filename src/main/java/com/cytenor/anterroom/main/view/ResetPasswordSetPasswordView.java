/*
 * Verification-code view that is also told when setting the new password succeeds.
 */
package com.cytenor.anterroom.main.view;

public interface ResetPasswordSetPasswordView extends BaseVerifyCodeView {
    void resetPasswordSetPasswordOnSuccess();
}
