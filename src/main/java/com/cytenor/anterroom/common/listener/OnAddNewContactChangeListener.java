package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the list of new contact requests has changed.
 */
public interface OnAddNewContactChangeListener {
    void onAddNewContactChangeListener();
}
