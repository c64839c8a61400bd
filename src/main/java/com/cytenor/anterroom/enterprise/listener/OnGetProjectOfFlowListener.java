/*
 * Returns a List of ProjectInfo through one method, the same payload as OnGetProjectListListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface OnGetProjectOfFlowListener extends BaseListener{
    void onGetProjectOfFlowListener(List<ProjectInfo> projectInfos);
}
