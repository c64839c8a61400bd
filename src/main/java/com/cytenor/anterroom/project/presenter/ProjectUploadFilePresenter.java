/*
 * Uploads a list of files for a project item through the upload model and hands the uploaded
 * ProjectFileInfo list to the view. The presenter is the listener. Of the lifecycle callbacks,
 * only onError acts: it shows the message and hides the progress dialog. onStart, onFinish,
 * onSuccess and onFail do nothing.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.project.model.ProjectUploadFileModel;
import com.cytenor.anterroom.project.model.ProjectUploadFileModelImpl;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;

import java.util.List;

public class ProjectUploadFilePresenter implements ProjectUploadFileListener {

    private ProjectUploadFileView uploadFileView;
    private ProjectUploadFileModel uploadFileModel;

    public ProjectUploadFilePresenter(ProjectUploadFileView view) {
        uploadFileView = view;
        uploadFileModel = new ProjectUploadFileModelImpl();
    }

    public void uploadFiles(String projectId, int sourceType, String sourceId, String fileIds, String fileDateTimes, int itemIndex, List<String> files) {

        // All arguments are forwarded untouched to the model; this presenter does no validation or
        // formatting.
        uploadFileModel.uploadFiles(projectId, sourceType, sourceId, fileIds, fileDateTimes, itemIndex, files, this);
    }

    @Override
    public void onProjectUploadFileListener(List<ProjectFileInfo> infos) {

        // Only the error path hides the progress dialog, so on success the view must dismiss it
        // itself.
        uploadFileView.onProjectUploadFileSuccess(infos);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        // The toast comes before the dialog is hidden, and each error ends the progress display
        // regardless of the message.
        uploadFileView.showToast(errorInfo);
        uploadFileView.hideProgressDialog();
    }

    @Override
    public void onFail() {

    }
}
