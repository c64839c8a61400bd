/*
 * Declares two project group operations, both reporting to the same members listener: loading the
 * work-group members whose app functions match a condition, and changing a project's business
 * assigner.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.OnGetPermissionGroupMembersListener;

/**
 * 小组人员应用功能
 */

public interface PermissionQueryModel {
    void getGroupMemberFunctionsPermission(String token, String userid, String appcode, String workgroupid, String functionCondition, OnGetPermissionGroupMembersListener listener);

    void modifyProjectBusinessAssigner(String token, String userid, String projectid, String assignerUserID, OnGetPermissionGroupMembersListener listener);
}
