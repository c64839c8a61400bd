/*
 * Connects MainView to UserModelImpl. getUserInfo passes the token and id to the model with this
 * presenter as the listener, and each callback is relayed to the view. Start shows the progress
 * dialog, while finish and fail hide it. An error becomes a toast, and the user info goes to
 * MainView.onGetUserInfoSuccess.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;
import com.cytenor.anterroom.main.model.UserModel;
import com.cytenor.anterroom.main.model.UserModelImpl;
import com.cytenor.anterroom.main.view.MainView;

/**
 * Looks up one user by id (UserService/getUserInfo) and hands the result to the view.
 */
public class GetUserInfoPresenter implements OnGetUserInfoListener {

    private MainView mainView;
    private UserModel userModel;

    public GetUserInfoPresenter(MainView mainView) {
        this.mainView = mainView;
        this.userModel = new UserModelImpl();
    }

    public void getUserInfo(String token, String userId) {
        userModel.getUserInfo(token, userId, this);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        mainView.onGetUserInfoSuccess(userInfo);
    }

    @Override
    public void onStart() {
        mainView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        mainView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String error) {
        mainView.showToast(error);
    }

    @Override
    public void onFail() {
        mainView.hideProgressDialog();
    }
}
