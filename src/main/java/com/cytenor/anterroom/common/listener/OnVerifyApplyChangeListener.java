package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the list of pending requests has changed.
 */
public interface OnVerifyApplyChangeListener {
    void OnVerifyApplyChangeListener();
}
