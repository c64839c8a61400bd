/*
 * Queries which members of a work group hold permissions for given functions, and reassigns the
 * business assigner of projects. Each request reads the current user's token and id from the
 * GlobalData singleton at call time and passes the presenter itself as the callback. Member lists
 * go to the view's onGetPermissionGroupMembers, and a data-less onSuccess becomes onAssignSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.OnGetPermissionGroupMembersListener;
import com.cytenor.anterroom.enterprise.model.PermissionQueryModel;
import com.cytenor.anterroom.enterprise.model.PermissionQueryModelImpl;
import com.cytenor.anterroom.enterprise.view.PermissionQueryView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class PermissionQueryPresenter extends BasePresenter implements OnGetPermissionGroupMembersListener{
    private PermissionQueryView permissionQueryView;
    private PermissionQueryModel permissionQueryModel;

    public PermissionQueryPresenter(PermissionQueryView baseView) {
        super(baseView);
        permissionQueryModel = new PermissionQueryModelImpl();
        permissionQueryView = baseView;
    }

    /**
     * Reads the user when called, so a null user in GlobalData throws a NullPointerException
     * before the model is reached.
     */
    public void getGroupMemberFunctionsPermission(String appCode, String workGroupId, String functionCondition){
        permissionQueryModel.getGroupMemberFunctionsPermission(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), appCode, workGroupId, functionCondition, this);
    }

    public void modifyProjectBusinessAssigner(String projectIds, String assignerUserId){
        permissionQueryModel.modifyProjectBusinessAssigner(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), projectIds, assignerUserId, this);
    }

    @Override
    public void onGetPermissionGroupMembers(List<MemberInfo> memberInfos) {
        permissionQueryView.onGetPermissionGroupMembers(memberInfos);
    }

    /**
     * Carries no payload, so the view learns only that the change succeeded.
     */
    @Override
    public void onSuccess() {
        permissionQueryView.onAssignSuccess();
    }
}
