package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

/**
 * Project list actions: follow, hide, pin on top, and the project managers.
 */
public interface ProjectView extends BaseView {
    void onAttentionProjectSuccess();

    void onHideProjectSuccess();

    void onModifyProjectTopSuccess(ProjectInfo projectInfo);

    void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos);
}
