/*
 * Presenter that ties a BaseView to the project super-admin modification callbacks: the
 * constructor hands the view to BasePresenter, and the listener methods receive the modify event,
 * a loaded ProjectInfo, or a failure error code.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class ModifyProjectSuperAdminPresenter extends BasePresenter implements OnModifyProjectSuperAdminListener {
    private ProjectModelImpl projectModel;
    public ModifyProjectSuperAdminPresenter(BaseView baseView){
        super(baseView);
    }

    @Override
    public void onModifyProjectSuperAdminListener() {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }
}
