/*
 * Callback for UserModel.getUserInfo, which GetUserInfoPresenter implements to forward the
 * UserInfo to MainView.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetUserInfoListener extends BaseListener {
    void onGetUserInfoSuccess(UserInfo userInfo);
}
