/*
 * Passes a visibility change from the screen to ProjectAuthorityModelImpl and reports success
 * back. setAuthority adds the signed-in user's token and id from GlobalData. The presenter
 * registers itself as the model's listener, so setAuthorityListener is the only path back to the
 * view.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;
import com.cytenor.anterroom.project.model.ProjectAuthorityModel;
import com.cytenor.anterroom.project.model.ProjectAuthorityModelImpl;
import com.cytenor.anterroom.project.view.ProjectAuthorityView;

import org.json.JSONObject;

/**
 * Sets who may see a project item (the white or black list in entities).
 */
public class ProjectAuthorityPresenter extends BasePresenter implements ProjectAuthorityListener {
    private ProjectAuthorityView projectAuthorityView;
    private ProjectAuthorityModel projectAuthorityModel;

    public ProjectAuthorityPresenter(ProjectAuthorityView view) {
        super(view);
        this.projectAuthorityView = view;
        this.projectAuthorityModel = new ProjectAuthorityModelImpl();
    }

    /**
     * GlobalData's user must be set before this call, because its token and its id are both read
     * here.
     */
    public void setAuthority(String projectId, int sourceType, String sourceId, JSONObject entities) {
        projectAuthorityModel.setAuthority(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, sourceType, sourceId, entities, this);
    }

    /**
     * Carries no data, so the view learns only that some setAuthority call succeeded, not which
     * item it was for.
     */
    @Override
    public void setAuthorityListener() {
        projectAuthorityView.setAuthoritySuccess();
    }
}
