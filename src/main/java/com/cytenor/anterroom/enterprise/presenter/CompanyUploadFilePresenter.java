/*
 * Uploads local files for a company source record and reports the resulting file list to a view,
 * reusing the project upload listener and view types. uploadFiles forwards every argument to the
 * model unchanged. The model then calls onProjectUploadFileListener on this presenter.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.enterprise.model.CompanyUploadFileModel;
import com.cytenor.anterroom.enterprise.model.CompanyUploadFileModelImpl;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;

import java.util.List;

public class CompanyUploadFilePresenter extends BasePresenter implements ProjectUploadFileListener {
    private ProjectUploadFileView uploadFileView;
    private CompanyUploadFileModel companyUploadFileModel;

    public CompanyUploadFilePresenter(ProjectUploadFileView uploadFileView){
        super(uploadFileView);
        this.uploadFileView = uploadFileView;
        this.companyUploadFileModel = new CompanyUploadFileModelImpl();
    }
    /**
     * Unlike the other presenters here, no token or user id is read from GlobalData, and only the
     * given arguments reach the model.
     */
    public void uploadFiles(String companyId,int sourceType, String sourceId, String FileIds, String FileDateTimes,
                            int ItemIndex, List<String> filePaths) {
        companyUploadFileModel.uploadFiles(companyId, sourceType, sourceId, FileIds, FileDateTimes, ItemIndex,filePaths, this);
    }

    @Override
    public void onProjectUploadFileListener(List<ProjectFileInfo> projectFileInfoList) {
        uploadFileView.onProjectUploadFileSuccess(projectFileInfoList);
    }
}
