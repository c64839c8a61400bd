/*
 * Contract for fetching one user's info by token and user id.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;

public interface UserModel {
    void getUserInfo(String token, String userId, OnGetUserInfoListener listener);
}
