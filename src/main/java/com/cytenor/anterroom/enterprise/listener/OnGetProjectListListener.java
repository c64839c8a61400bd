/*
 * Returns a List of ProjectInfo through one method; OnGetProjectOfFlowListener has the same shape.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface OnGetProjectListListener extends BaseListener{
    void onGetProjectListListener(List<ProjectInfo> projectInfos);
}
