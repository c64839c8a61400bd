/*
 * Server calls on chat groups: rename, create, delete, member add and remove, and member or group
 * lookup. Each call reports through its own listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Server calls on chat groups; the results also update GlobalData and the local database.
 */
public interface GroupModel {
    void modifyGroupName(GroupInfo groupInfo, String groupName, onModifyGroupNameListener listener);

    /**
     * New members come both as a JSON entities object for the request and as MemberInfo objects.
     */
    void addMembers(String token, String userId, GroupInfo groupInfo, JSONObject entities, ArrayList<MemberInfo> memberInfos, OnAddMemberListener listener);

    void createGroup(String token, String userId, JSONObject group, ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener);

    void removeMember(String token, String userId, GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos, OnRemoveMemberListener listener);

    /**
     * Takes both the app's group id and the chat service's group id.
     */
    void deleteGroup(String token, String userId, String groupId, String txGroupId, OnDeleteGroupListener listener);

    /**
     * Unlike most calls here, this one takes no token or user id.
     */
    void getGroupMembers(String groupId, OnGetSignleGroupListener listener);

    void getGroupsByConditions(String token, String userId, String groupId, OnGetSignleGroupListener listener);
}
