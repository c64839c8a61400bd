package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when something was handed to WeChat for sharing.
 */
public interface OnWXShareListener {
    void onWXShareSuccess();
}
