/*
 * Answers to ProjectRateModel calls on phase evaluations; ProjectRatePresenter forwards each of
 * the three to the matching success method of ProjectRateView.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectRateListener extends BaseListener {
    void onGetProjectRateListLisntener(List<ProjectRateInfo> projectRateInfos);

    void onModifyProjectRateLisntener(ProjectRateInfo projectRateInfo);

    void onCreateProjectRateLisntener(ProjectRateInfo projectRateInfo);
}
