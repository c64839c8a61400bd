package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Loads the user's friends.
 */
public interface GetFriendsModel {
    void getFriends(OnListener onListener);
}
