/*
 * Declares one asynchronous upload of local files, given by path, to a source within a company,
 * with the result reported through a ProjectUploadFileListener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;

import java.util.List;

public interface CompanyUploadFileModel {
    void uploadFiles(String companyId,
                     int sourceType,
                     String sourceId,
                     String fileIds,
                     String fileDateTimes,
                     int itemIndex,
                     List<String> filePaths,
                     ProjectUploadFileListener uploadFileListener);
}
