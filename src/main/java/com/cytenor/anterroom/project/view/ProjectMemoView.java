/*
 * Success callbacks for project memo operations. Create, single fetch, modify and publish hand
 * back the memo, the list call hands back all memos and the count call an int. Delete, cache
 * insert and default notify carry no data.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectMemoView extends BaseView {
    void onInsertCacheDbSuccess();
    void onDeleteProjectMemoSuccess();
    void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo);
    void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfoList);
    void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo);
    void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo);
    void onGetProjectMemoCountSuccess(int memoCount);
    void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo);
    void execMemoDefaultNotifySuccess();
}
