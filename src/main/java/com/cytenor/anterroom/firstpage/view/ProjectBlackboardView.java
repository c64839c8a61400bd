/*
 * What a screen implements to be handed a loaded list of project blackboard entries.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface ProjectBlackboardView extends BaseView {
    void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos);
}
