/*
 * Delivers a List of MemberInfo through one method, extending BaseListener like its neighbours.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface OnGetPermissionGroupMembersListener extends BaseListener {
    void onGetPermissionGroupMembers(List<MemberInfo> memberInfos);
}
