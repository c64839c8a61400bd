package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when a message was sent.
 */
public interface OnSendMessageListener {
    void onSendMessageListener();
}
