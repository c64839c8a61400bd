/*
 * Removes members from a group through GroupModelImpl and reports to a BaseGroupInfoView, which
 * shows a progress dialog around each request and then either a member-removed or a quit-group
 * result. Both public entry points make the same removeMember call with this presenter as
 * listener. The shared isQuit flag, set just before the call, decides which success callback
 * onSuccess sends, so overlapping requests would share one flag.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;

import java.util.ArrayList;

public class RemoveGroupMemberPresenter implements OnRemoveMemberListener {

    private BaseGroupInfoView baseGroupInfoView;
    private GroupModelImpl groupModel;
    /**
     * True while the pending removal is the user leaving the group; read and reset by onSuccess.
     */
    private boolean isQuit = false;
    private GroupInfo groupInfo = null;

    public RemoveGroupMemberPresenter(BaseGroupInfoView baseGroupInfoView){
        this.baseGroupInfoView = baseGroupInfoView;
        groupModel = new GroupModelImpl();
    }

    public void deleteGroupMember(GroupInfo groupInfo ,ArrayList<MemberInfo> memberInfos){
        // Cleared so a success from this call reports a member removal, even if an earlier quit
        // that never succeeded left the flag set.
        isQuit = false;
        groupModel.removeMember(groupInfo, memberInfos, this);
    }

    public void quitGroup(GroupInfo groupInfo ,ArrayList<MemberInfo> memberInfos){
        // Kept so onQuitSuccess can tell the view which group was left.
        this.groupInfo = groupInfo;
        isQuit = true;
        groupModel.removeMember(groupInfo, memberInfos, this);
    }

    @Override
    public void onStart() {
        baseGroupInfoView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        baseGroupInfoView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        if (isQuit){
            baseGroupInfoView.onQuitSuccess(groupInfo);
            // Reset after reporting so a later success is not taken as another quit.
            isQuit = false;
        }else{
            baseGroupInfoView.onRemoveMemberSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
