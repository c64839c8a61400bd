package com.cytenor.anterroom.project.data;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

/**
 * The last visibility an editor used, remembered (as JSON in the preferences) per kind of item:
 * the project and group it was for, the Authority (1 public, 2 only me, 3 white list, 4 black list)
 * and the members and groups of the list.
 */
public class LocalAuthority {
    private int Authority = 1;
    private String ProjectId = "";
    private String ProjectGroupId = "";
    private ArrayList<MemberInfo> MemberInfos;
    private ArrayList<SubProjectInfo> SubProjectInfos;

    public int getAuthority() {
        return Authority;
    }

    public void setAuthority(int authority) {
        Authority = authority;
    }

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

    public ArrayList<MemberInfo> getMemberInfos() {
        return MemberInfos;
    }

    public void setMemberInfos(ArrayList<MemberInfo> memberInfos) {
        MemberInfos = memberInfos;
    }

    public ArrayList<SubProjectInfo> getSubProjectInfos() {
        return SubProjectInfos;
    }
}
