/*
 * Wraps the caller's rows in a {"Rows": [...]} entities object and hands it, with the group and
 * member list, to a GroupModelImpl that this presenter creates, registering itself as the
 * listener. The model reports back through onSuccess, which passes the group to the view's
 * add-member callback. BasePresenter is given the same view in the constructor.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds members to a chat group. addMembers records them on the server for a group whose IM group
 * already holds them (a group just created with them); inviteMembers first invites them into the
 * IM group.
 */
public class AddGroupMemberPresenter extends BasePresenter implements OnAddMemberListener {
    private BaseGroupInfoView baseGroupInfoView;
    private GroupModelImpl groupModel;

    public AddGroupMemberPresenter(BaseGroupInfoView baseGroupInfoView) {
        super(baseGroupInfoView);
        this.baseGroupInfoView = baseGroupInfoView;
        this.groupModel = new GroupModelImpl();
    }

    public void addMembers(GroupInfo groupInfo, JSONArray rows, ArrayList<MemberInfo> memberInfos) {
        groupModel.addMember(groupInfo, toEntities(rows), memberInfos, this);
    }

    /**
     * Collects each member's TX user id in list order, so the model receives a list parallel to
     * memberInfos; a null memberInfos throws NullPointerException here, before any model call.
     */
    public void inviteMembers(GroupInfo groupInfo, JSONArray rows, ArrayList<MemberInfo> memberInfos) {
        ArrayList<String> txUserIds = new ArrayList<>();
        for (MemberInfo memberInfo : memberInfos) {
            txUserIds.add(memberInfo.getTXUserId());
        }
        groupModel.inviteGroupMember(groupInfo, toEntities(rows), txUserIds, memberInfos, this);
    }

    /**
     * Builds the payload for both calls; a null rows becomes an empty array, so null gives
     * {"Rows":[]} and the Rows key is always present.
     */
    private static JSONObject toEntities(JSONArray rows) {
        JSONObject entities = new JSONObject();
        try {
            entities.put("Rows", rows == null ? new JSONArray() : rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entities;
    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        baseGroupInfoView.onAddMemberSuccess(groupInfo);
    }
}
