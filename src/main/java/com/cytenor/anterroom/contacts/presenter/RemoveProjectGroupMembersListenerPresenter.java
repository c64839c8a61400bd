/*
 * Runs two separate flows on one ProjectGroupMembersModelImpl. In a removal, the caller supplies
 * the token and user id, and RemoveSuccess returns the sub-project and member list to the view. In
 * an edit of one member, the presenter builds a JSON row itself and reads the token and id from
 * GlobalData. Each flow has its own listener interface, so their successes reach different view
 * callbacks and cannot be confused.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.model.ProjectGroupMembersModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupMembersModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes members from a project group, and edits a member that is not registered yet (name,
 * phone number).
 */
public class RemoveProjectGroupMembersListenerPresenter extends BasePresenter
        implements OnRemoveProjectGroupMembersListener, OnModifyMemberListener {
    private BaseProjectGroupInfoView projectGroupInfoView;
    private ProjectGroupMembersModel projectGroupMembersModel;

    public RemoveProjectGroupMembersListenerPresenter(BaseProjectGroupInfoView projectGroupInfoView) {
        super(projectGroupInfoView);
        this.projectGroupInfoView = projectGroupInfoView;
        this.projectGroupMembersModel = new ProjectGroupMembersModelImpl();
    }

    public void RemoveProjectGroupMembers(String token, String userId, SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos) {
        // Token and user id come from the caller here, unlike ModifyNoRegisterMember, which reads
        // them from GlobalData.
        projectGroupMembersModel.RemoveProjectGroupMembers(token, userId, subProjectInfo, memberInfos, this);
    }

    public void ModifyNoRegisterMember(String memberId, String projectGroupId, String remarkName, String mobilePhone, int memberType) {
        // The row carries Id, ProjectGroupId, RemarkName, MobilePhone and MemberType. org.json
        // drops a key whose value is null, so a null remarkName or mobilePhone leaves that key out
        // of the row.
        JSONObject row = new JSONObject();
        try {
            row.put("Id", memberId);
            row.put("ProjectGroupId", projectGroupId);
            row.put("RemarkName", remarkName);
            row.put("MobilePhone", mobilePhone);
            row.put("MemberType", memberType);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the row still goes out with the keys set so
            // far.
            e.printStackTrace();
        }
        projectGroupMembersModel.modifyProjectGroupMember(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                row, this);
    }

    @Override
    public void RemoveSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos) {
        // The sub-project and member list the model returns are forwarded unchanged.
        projectGroupInfoView.onRemoveProjectGroupMemberSuccess(subProjectInfo, memberInfos);
    }

    @Override
    public void onSuccess() {
        projectGroupInfoView.onModifyMemberSuccess();
    }
}
