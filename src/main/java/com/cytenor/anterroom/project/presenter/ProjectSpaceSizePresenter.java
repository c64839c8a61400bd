/*
 * Fetches the space size information for one project. The request uses the current user's token
 * and id from GlobalData and passes the presenter as the listener. The model's result list is
 * forwarded unchanged to ProjectSpaceSizeView.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ProjectSpaceSizeListener;
import com.cytenor.anterroom.project.model.ProjectSpaceSizeModel;
import com.cytenor.anterroom.project.model.ProjectSpaceSizeModelImpl;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;

import java.util.ArrayList;

public class ProjectSpaceSizePresenter extends BasePresenter implements ProjectSpaceSizeListener {

    private ProjectSpaceSizeView projectSpaceSizeView;
    /**
     * Created at field initialization, so the model exists before the constructor body runs.
     */
    private ProjectSpaceSizeModel projectSpaceSizeModel=new ProjectSpaceSizeModelImpl();

    public ProjectSpaceSizePresenter(ProjectSpaceSizeView view) {
        super(view);
        this.projectSpaceSizeView = view;
    }

    public void getSpaceSizeByProjectId(String projectId){
        // GlobalData's current user must be set, or reading its token throws.
        projectSpaceSizeModel.getSpaceSizeByProjectId(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,this);
    }
    @Override
    public void getProjectSpaceSizeSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        projectSpaceSizeView.getProjectSpaceSizeOnSuccess(projectSpaceSizeInfos);
    }
}
