package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when a project was deleted or left.
 */
public interface OnDeleteProjectListener {
    void onDeleteProjectListener(String projectId);
}
