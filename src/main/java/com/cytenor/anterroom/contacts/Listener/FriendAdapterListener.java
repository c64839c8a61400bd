package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;

/**
 * Row actions of the friend list: open a friend, or delete one; the host
 * also gets the looked-up user of a row.
 */
public interface FriendAdapterListener {
    void onDeleteFriendListener(FriendInfo friendInfo, int position);

    void onDisplayFriendInfoListener(FriendInfo friendInfo);

    void onFriendInfoListener(UserInfo userInfo);
}
