package com.cytenor.anterroom.project.data;

import com.cytenor.anterroom.common.data.MemberInfo;

/**
 * The responsible person last picked for a schedule, remembered (as JSON in the preferences) with
 * the project and group it was picked in.
 */
public class LocalTaskResponsible {
    private String ProjectId = "";
    private String ProjectGroupId = "";
    private MemberInfo MemberInfo;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    public MemberInfo getMemberInfo() {
        return MemberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        MemberInfo = memberInfo;
    }
}
