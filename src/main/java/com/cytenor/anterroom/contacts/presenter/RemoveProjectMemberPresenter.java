/*
 * Routes member removal and quitting through one ProjectModelImpl with this presenter as listener.
 * Both share the single onSuccess callback, so the isQuit flag decides which view method runs.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Removes members from a project, or makes the user quit it; both leave the project's chat group
 * too. The view hears a removal or a quit, whichever was asked last.
 */
public class RemoveProjectMemberPresenter extends BasePresenter implements OnRemoveMemberListener {
    private BaseGroupInfoView baseGroupInfoView;
    private ProjectModelImpl projectModel;
    /**
     * Set by the latest request: quitGroup sets it, while deleteGroupMember and a quit success
     * clear it.
     */
    private boolean isQuit = false;
    /**
     * Stored only by quitGroup, so onQuitSuccess can name the group left; deleteGroupMember leaves
     * the earlier value in place.
     */
    private GroupInfo groupInfo;

    public RemoveProjectMemberPresenter(BaseGroupInfoView baseGroupInfoView) {
        super(baseGroupInfoView);
        this.baseGroupInfoView = baseGroupInfoView;
        this.projectModel = new ProjectModelImpl();
    }

    public void deleteGroupMember(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos) {
        // Cleared here so that a removal started after a quit whose success never arrived is not
        // reported as a quit.
        isQuit = false;
        projectModel.deleteGroupMember(groupInfo, memberInfos, this);
    }

    public void quitGroup(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos) {
        this.groupInfo = groupInfo;
        isQuit = true;
        projectModel.quitGroup(groupInfo, memberInfos, this);
    }

    @Override
    public void onSuccess() {
        if (isQuit) {
            // Cleared before notifying, so a further success without a new quit is reported as a
            // removal.
            isQuit = false;
            baseGroupInfoView.onQuitSuccess(groupInfo);
        } else {
            baseGroupInfoView.onRemoveMemberSuccess();
        }
    }
}
