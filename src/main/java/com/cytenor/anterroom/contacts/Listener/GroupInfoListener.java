package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

/**
 * Asked to add members to the group shown on a group info screen.
 */
public interface GroupInfoListener {
    void OnAddMemberListener(GroupInfo groupInfo);
}
