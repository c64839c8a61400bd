package com.cytenor.anterroom.main.presenter;

import android.content.Context;

import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.model.RegisterModel;
import com.cytenor.anterroom.main.model.RegisterModelImpl;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.main.view.RegisterView;

/**
 * Handles registration: registering with a phone and verification code, a follow-up step that sets
 * account and password, and a check of whether a phone is already registered. Each goes to
 * RegisterModel with this presenter as the listener. Results go to RegisterView, which shows the
 * progress dialog on start and hides it on error or finish.
 */
public class RegisterPresenter implements OnRegisterListener, OnCheckRegisterListener {

    private RegisterView registerView;
    private RegisterModel registerModel;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
        this.registerModel = new RegisterModelImpl();
    }

    public void registerUser(String phone, String verifyCode) {
        // The dialog is shown here before the model call, and again in onStart if the model
        // reports a start.
        registerView.showProgressDialog();
        // The view is cast to Context, so any RegisterView given to this presenter must also be a
        // Context, or this call throws ClassCastException.
        registerModel.registerUser((Context) registerView, phone, verifyCode,this);
    }

    public void registerUserSetPassword(String mobilePhone,String UIN, String account, int SystemAuthID,String mobPassword,String AreaCode){
        registerModel.registerUserSetPassword( mobilePhone, UIN, account,  SystemAuthID, mobPassword, AreaCode,this);
    }

    public void isRegistered(String phone, String areaCode){
        registerModel.isRegistered(phone,areaCode, this);
    }

    @Override
    public void onStart() {
        registerView.showProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccess(String password) {
        registerView.registerOnSuccess();
    }

    @Override
    public void onError(String error) {
        registerView.hideProgressDialog();
        registerView.showToast(error);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {
        registerView.hideProgressDialog();
    }

    @Override
    public void OnCheckRegisterListener() {
        registerView.checkRegisterOnSuccess();
    }
}
