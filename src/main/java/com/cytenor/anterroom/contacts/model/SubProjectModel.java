/*
 * Adds members to a project group or removes them from it.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Member changes on a project group (sub-project).
 */
public interface SubProjectModel {
    /**
     * This removal sends token and user id explicitly.
     */
    void removeProjectGroupMembers(String token, String userId, SubProjectInfo subProjectInfo, ArrayList<MemberInfo> members, OnRemoveMemberListener listener);

    void addProjectGroupMembers(String token, String userId, SubProjectInfo subProjectInfo, JSONObject entities, ArrayList<MemberInfo> memberInfos, OnAddMemberListener listener);

    /**
     * This removal takes only the group and the members.
     */
    void RemoveProjectGroupMembers(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos, OnRemoveMemberListener listener);
}
