package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when project information has changed.
 */
public interface OnProjctChangeListener {
    void OnProjectChangeListener();
}
