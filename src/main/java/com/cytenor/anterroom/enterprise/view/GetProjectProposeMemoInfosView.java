/*
 * A single callback, extending BaseView, that receives a List of ProjectProposeMemoInfo entries.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface GetProjectProposeMemoInfosView extends BaseView {
    void onGetProjectProposeMemoInfosView(List<ProjectProposeMemoInfo> array);
}
