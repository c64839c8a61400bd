/*
 * Single callback through which a view receives the list of brief project entries once loading
 * succeeds.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetBriefProjectsView extends BaseView {

    void getBriefProjectsOnSuccess(ArrayList<ProjectInfo> r_ProjectList);

}
