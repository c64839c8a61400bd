/*
 * Gathers the callbacks for project memo work in one listener. Create, modify and publish hand
 * back the affected ProjectMemoInfo, and delete and cache insertion carry no data. The read
 * callbacks deliver a single memo, a list or a count. Errors and lifecycle signals come from
 * BaseListener.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectMemoListener extends BaseListener {
    void onCreateMemoLisntener(ProjectMemoInfo projectMemoInfo);
    void onDeleteProjectMemoListener();
    void onModifyProjectMemoListener(ProjectMemoInfo projectMemoInfo);
    void onPublishProjectMemoListener(ProjectMemoInfo projectMemoInfo);
    void onInsertCacheDbListener();

    void onGetProjectMemoInfoLisntener(ProjectMemoInfo projectMemoInfo);
    void onGetProjectMemoListLisntener(List<ProjectMemoInfo> projectMemoInfos);
    void onGetProjectMemoCountListener(int memoCount);

    void execMemoDefaultNotifyListener();
}
