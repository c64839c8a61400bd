package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the list of conversations has changed.
 */
public interface OnConversationChangeListener {
    void onConversationChangeListener();
}
