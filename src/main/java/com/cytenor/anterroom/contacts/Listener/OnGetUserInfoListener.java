package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.UserInfo;

/**
 * A list row asks its host to show the user behind an item.
 */
public interface OnGetUserInfoListener {
    void onItemClickGetUserInfo(UserInfo userInfo, String userId);
}
