/*
 * One callback handing a screen the list of project phase infos once fetched successfully.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface StageView extends BaseView {
    void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos);
}
