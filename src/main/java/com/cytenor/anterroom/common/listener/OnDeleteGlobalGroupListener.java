package com.cytenor.anterroom.common.listener;

/**
 * Told by GlobalHelper when a team group was deleted; carries the group's IM id.
 */
public interface OnDeleteGlobalGroupListener {
    void onDeleteGlobalGroupListener(String groupTxId);
}
