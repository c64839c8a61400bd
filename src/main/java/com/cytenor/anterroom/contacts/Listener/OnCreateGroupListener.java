package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

/**
 * Delivers the group that was created.
 */
public interface OnCreateGroupListener extends BaseListener {
    void onSuccess(GroupInfo groupInfo);
}
