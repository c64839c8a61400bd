/*
 * Declares the single operation that uploads local files for a project item and reports the
 * results to a ProjectUploadFileListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;

import java.util.List;

public interface ProjectUploadFileModel {
    void uploadFiles(String projectId, int sourceType, String sourceId, String fileIds, String FileDateTimes, int ItemIndex, List<String> localFilePathList, ProjectUploadFileListener projectUploadFileListener);
}
