/*
 * Callbacks: the members of a permission group, and a signal with no data after an assignment
 * succeeds.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface PermissionQueryView extends BaseView {
    void onGetPermissionGroupMembers(List<MemberInfo> memberInfos);
    void onAssignSuccess();
}
