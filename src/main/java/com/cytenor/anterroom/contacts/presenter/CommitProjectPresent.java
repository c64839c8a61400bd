/*
 * Presenter for a CommitProjectView that commits a project row or creates a project library under
 * a company through ProjectLibModelImpl, then calls the matching view success method. Because it
 * extends BasePresenter with the same view, handling for the shared listener callbacks is left to
 * that base class.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.View.CommitProjectView;
import com.cytenor.anterroom.contacts.model.ProjectLibModel;
import com.cytenor.anterroom.contacts.model.ProjectLibModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class CommitProjectPresent extends BasePresenter implements OnCommitProjectListener, OnCreateProjectListener{
    /**
     * Unlike createProjectLib, which reads the token and user id at call time, commitProject uses
     * these values captured when the presenter was constructed.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();
    private CommitProjectView commitProjectView;
    private ProjectLibModel projectLibModel;

    public CommitProjectPresent(CommitProjectView commitProjectView) {
        super(commitProjectView);
        this.commitProjectView = commitProjectView;
        projectLibModel = new ProjectLibModelImpl();
    }

    public void commitProject(String companyId,JSONObject Row){
        projectLibModel.commitProject(token,userId,companyId,Row,this);
    }

    public void createProjectLib(String companyId,JSONObject Suite){
        projectLibModel.createProjectLib(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),companyId,Suite,this);
    }

    /**
     * The content string returned by the commit is passed through to the view without parsing.
     */
    @Override
    public void commitProjectSuccess(String ProjectLibContent) {
        commitProjectView.onCommitProjectSuccess(ProjectLibContent);
    }


    /**
     * The group and project-info callbacks from OnCreateProjectListener are not acted on here.
     */
    @Override
    public void onGetSignleGroupSuccess(String groupId) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onCreateProjectListener() {

    }

    /**
     * Only project library creation is reported. The onCreateProjectListener callback above is
     * ignored.
     */
    @Override
    public void onCreateProjectLibListener() {
        commitProjectView.onCreateProjectLibSuccess();
    }
}
