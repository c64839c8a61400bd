/*
 * One callback telling a screen an upload succeeded, passing the list of file infos.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectUploadFileView extends BaseView {
    void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos);
}
