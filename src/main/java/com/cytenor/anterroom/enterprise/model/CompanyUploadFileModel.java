package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;

import java.util.List;

public interface CompanyUploadFileModel {
    /**
     * Parameters are positional, and CompanyUploadFileModelImpl gives them other names. Keep order
     * and types aligned when changing either.
     */
    void uploadFiles(String projectId,
                     int id,
                     String projectObjectId,
                     String modelNamePath,
                     String modelNameName,
                     int uploader,
                     List<String> filePaths,
                     ProjectUploadFileListener uploadFileListener);
}
