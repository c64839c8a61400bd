/*
 * Declares three group loads that each report through an OnListener: all groups, the members of
 * one group, or groups matched by creator and group id.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Loads the user's groups and their members.
 */
public interface GetGroupsModel {
    void getGroups(OnListener listener);

    void getGroupMembers(String groupId, OnListener listener);

    void getGroupsByConditions(String token, String creatorId, String groupId, OnListener listener);
}
