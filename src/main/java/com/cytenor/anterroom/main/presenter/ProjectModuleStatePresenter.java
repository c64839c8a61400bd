/*
 * Connects a ProjectModuleStateView to ProjectModuleStateModelImpl and fills in the token and user
 * id from GlobalData's current user on each request. Fetched states go to
 * onGetProjectModuleStateSuccess. Both the create-state callback and the generic onSuccess call
 * onModifyProjectModuleStateSuccess, so the view sees the same success signal from either path.
 * The remaining BaseListener callbacks are inherited from BasePresenter, which receives the same
 * view in the constructor.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;
import com.cytenor.anterroom.main.model.ProjectModuleStateModel;
import com.cytenor.anterroom.main.model.ProjectModuleStateModelImpl;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads and writes the read state of project module items (DataStateService).
 */
public class ProjectModuleStatePresenter extends BasePresenter implements ProjectModuleStateListener {

    private ProjectModuleStateView projectModuleStateView;
    private ProjectModuleStateModel projectModuleStateModel;

    public ProjectModuleStatePresenter(ProjectModuleStateView view) {
        super(view);
        this.projectModuleStateView = view;
        this.projectModuleStateModel = new ProjectModuleStateModelImpl();
    }

    /**
     * Marks the item (sourceType, sourceId) with the rows in entities, e.g. read by the current user.
     */
    public void createDataState(int sourceType, String sourceId, JSONObject entities) {
        // The token and id are read from GlobalData's current user at call time, so that user must
        // be set before this is called.
        projectModuleStateModel.createDataState(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), sourceType, sourceId, entities, this);
    }

    @Override
    public void onGetProjectModuleStateListener(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {
        projectModuleStateView.onGetProjectModuleStateSuccess(projectModuleStateInfos);
    }

    @Override
    public void onCreateDataStateListener() {
        // Maps the model's create-state result onto the view's single success callback.
        projectModuleStateView.onModifyProjectModuleStateSuccess();
    }

    @Override
    public void onSuccess() {
        projectModuleStateView.onModifyProjectModuleStateSuccess();
    }
}
