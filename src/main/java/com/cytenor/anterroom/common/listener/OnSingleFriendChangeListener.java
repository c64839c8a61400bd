package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when one contact's information has changed; carries the user id.
 */
public interface OnSingleFriendChangeListener {
    void onSingleFriendChangeListener(String userId);
}
