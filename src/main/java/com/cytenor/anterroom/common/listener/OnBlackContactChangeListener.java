package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the black list has changed.
 */
public interface OnBlackContactChangeListener {
    void onBlackContactChangeListener();
}
