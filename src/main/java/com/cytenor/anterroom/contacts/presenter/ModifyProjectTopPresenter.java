/*
 * Builds a member-setting row with Attention and IsTop, then sends it with the GlobalData user's
 * token and id and the project id to a ProjectModelImpl. The model's modifyProjectMemberSuccess
 * hands back a ProjectInfo, which goes to the view's onModifyProjectTopSuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pins a project on top of the user's list (isTop above 0) or unpins it (0), through the user's
 * member setting of that project.
 */
public class ModifyProjectTopPresenter extends BasePresenter implements OnModifyProjectMemberListener {
    private ProjectView projectView;
    private ProjectModel projectModel;

    public ModifyProjectTopPresenter(ProjectView projectView) {
        super(projectView);
        this.projectView = projectView;
        this.projectModel = new ProjectModelImpl();
    }

    public void onModifyProejectTop(String projectId, int attention, int isTop) {
        // Both fields are always sent, so the attention passed in goes out even when only isTop is
        // meant to change; attention 1 and isTop 1 give {"Attention":1,"IsTop":1}.
        JSONObject row = new JSONObject();
        try {
            row.put("Attention", attention);
            row.put("IsTop", isTop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectModel.modifyProjectMemberSetting(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, row, this);
    }

    @Override
    public void modifyProjectMemberSuccess(ProjectInfo projectInfo) {
        projectView.onModifyProjectTopSuccess(projectInfo);
    }
}
