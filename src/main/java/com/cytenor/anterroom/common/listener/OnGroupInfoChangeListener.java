package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when a group's information (e.g. its remark) has changed; carries its id.
 */
public interface OnGroupInfoChangeListener {
    void onGroupInfoChangeListener(String id);
}
