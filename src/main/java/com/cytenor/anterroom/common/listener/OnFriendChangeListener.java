package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the friend list has changed.
 */
public interface OnFriendChangeListener {
    void onFriendChangeListener();
}
