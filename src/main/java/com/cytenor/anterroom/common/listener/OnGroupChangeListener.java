package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the list of groups has changed.
 */
public interface OnGroupChangeListener {
    void onGroupChangeListener();
}
