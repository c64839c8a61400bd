package com.cytenor.anterroom.firstpage.presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModel;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModelImpl;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Loads the people who created entries of one kind in a project, for the creator filter.
 */
public class CreaterPersonPresenter extends BasePresenter implements OnGetCreatePersonsListener {

    private CreaterPersonsView createrPersonsView;
    private ProjectBlackboardModel projectBlackboardModel;

    public CreaterPersonPresenter(CreaterPersonsView view) {
        super(view);
        this.createrPersonsView = view;
        this.projectBlackboardModel = new ProjectBlackboardModelImpl();
    }

    /**
     * @param projectId  the project
     * @param blackborad the kind of entry (as the blackboard's source types)
     */
    public void getCreatePersonOfProjectBlackborad(String projectId, int blackborad) {
        projectBlackboardModel.getCreatePersonOfProjectBlackborad(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), projectId, blackborad, this);
    }

    @Override
    public void OnGetCreatePersonsListener(ArrayList<UserInfo> userInfos) {
        createrPersonsView.onGetCreaterPersonsSuccess(userInfos);
    }
}
