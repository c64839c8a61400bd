package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

/**
 * Delivers the group once new members were added to it.
 */
public interface OnAddMemberListener extends BaseListener {
    void onSuccess(GroupInfo groupInfo);
}
