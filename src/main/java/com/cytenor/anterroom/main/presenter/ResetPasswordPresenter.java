/*
 * Connects a ResetPasswordView to ResetPasswordModelImpl and passes itself as the model's
 * OnRegisterListener. onStart shows the progress dialog, onFinish and onFail hide it, and onError
 * shows a toast. Success arrives through onSuccess(String), which hides the dialog and then tells
 * the view the reset worked; the string argument is not used.
 */
package com.cytenor.anterroom.main.presenter;

import android.content.Context;

import com.cytenor.anterroom.main.model.ResetPasswordModel;
import com.cytenor.anterroom.main.model.ResetPasswordModelImpl;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.main.view.ResetPasswordView;

/**
 * Resets the password of a phone number with its SMS code (ResetPasswordModelImpl).
 */
public class ResetPasswordPresenter implements OnRegisterListener {

    private ResetPasswordView resetPasswordView;
    private ResetPasswordModel resetPasswordModel;

    public ResetPasswordPresenter(ResetPasswordView resetPasswordView) {
        this.resetPasswordView = resetPasswordView;
        this.resetPasswordModel = new ResetPasswordModelImpl();
    }

    public void resetPassword(Context context, String mobilePhone, String verifyCode) {
        resetPasswordModel.resetPassword(context, mobilePhone, verifyCode, this);
    }

    @Override
    public void onSuccess(String password) {
        resetPasswordView.hideProgressDialog();
        resetPasswordView.resetPasswordOnSuccess();
    }

    @Override
    public void onStart() {
        resetPasswordView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        resetPasswordView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String error) {
        resetPasswordView.showToast(error);
    }

    @Override
    public void onFail() {
        resetPasswordView.hideProgressDialog();
    }
}
