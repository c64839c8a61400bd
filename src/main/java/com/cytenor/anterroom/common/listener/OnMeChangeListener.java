package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when the signed-in user's own profile has changed.
 */
public interface OnMeChangeListener {
    void onMeChangeListener();
}
