/*
 * Removes chosen members from a project group, or changes one member from a JSON row.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ProjectGroupMembersModel {
    /**
     * The members to remove come as MemberInfo objects together with their project group.
     */
    void RemoveProjectGroupMembers(String token, String userID, SubProjectInfo subProjectInfo, ArrayList<MemberInfo> selectMembers, OnRemoveProjectGroupMembersListener listener);

    void modifyProjectGroupMember(String token, String userID, JSONObject row, OnModifyMemberListener listener);
}
