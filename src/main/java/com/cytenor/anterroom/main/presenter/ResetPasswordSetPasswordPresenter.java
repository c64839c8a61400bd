/*
 * Presenter for the set-new-password step of a password reset: the view starts a request through
 * resetPasswordSetPassword, which shows a progress dialog and passes the data to a model created
 * in the constructor, with this presenter as the callback. The model's start and finish callbacks
 * show and hide the dialog, success is forwarded to the view, and an error message is shown as a
 * toast.
 */
package com.cytenor.anterroom.main.presenter;

import android.content.Context;

import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;
import com.cytenor.anterroom.main.model.ResetPasswordSetPasswordImpl;
import com.cytenor.anterroom.main.model.ResetPasswordSetPasswordModel;
import com.cytenor.anterroom.main.view.ResetPasswordSetPasswordView;

/**
 * Acts as both the view's entry point and the model's listener, so each request routes its results
 * back through the same instance.
 */
public class ResetPasswordSetPasswordPresenter implements ResetPasswordSetPasswordListener {

    private ResetPasswordSetPasswordModel resetPasswordSetPasswordModel;
    private ResetPasswordSetPasswordView resetPasswordSetPasswordView;

    public ResetPasswordSetPasswordPresenter(ResetPasswordSetPasswordView resetPasswordSetPasswordView)
    {
        this.resetPasswordSetPasswordView =resetPasswordSetPasswordView;
        resetPasswordSetPasswordModel =new ResetPasswordSetPasswordImpl();
    }

    @Override
    public void onStart() {
        resetPasswordSetPasswordView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        resetPasswordSetPasswordView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        resetPasswordSetPasswordView.resetPasswordSetPasswordOnSuccess();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(String error) {
        resetPasswordSetPasswordView.showToast(error);
    }

    public void resetPasswordSetPassword(String mobilePhone, String verifyCode, String newPassword, String areaCode){
        resetPasswordSetPasswordView.showProgressDialog();
        // The view is cast to Context here, so the view given to the constructor must itself be a
        // Context such as an Activity, or this call throws ClassCastException.
        resetPasswordSetPasswordModel.resetPasswordSetPassword((Context) resetPasswordSetPasswordView,mobilePhone,verifyCode,newPassword, areaCode,this);
    }
}
