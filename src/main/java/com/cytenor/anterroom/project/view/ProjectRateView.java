/*
 * Callbacks a screen implements to receive rate results: the fetched list, or the single entry
 * after modifying or creating one.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectRateView extends BaseView {
    void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos);

    void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo);

    void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo);
}
