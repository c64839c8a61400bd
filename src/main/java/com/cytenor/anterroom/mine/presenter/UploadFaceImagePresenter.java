/*
 * Hands the image file name to UplaodFaceImageModelImpl with itself as the listener. On success it
 * hides the view's progress dialog and passes the model's JSON result string on to
 * OnUploadFaceImageSuccess.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;
import com.cytenor.anterroom.mine.model.UplaodFaceImageModelImpl;
import com.cytenor.anterroom.mine.model.UploadFaceImageModel;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Uploads a (cropped) head image file as the user's face image.
 */
public class UploadFaceImagePresenter extends BasePresenter implements OnUploadFaceImageListener {

    private MyDetailView myDetailView;
    private UploadFaceImageModel uploadFaceImageModel;

    public UploadFaceImagePresenter(MyDetailView myDetailView) {
        super(myDetailView);
        this.myDetailView = myDetailView;
        this.uploadFaceImageModel = new UplaodFaceImageModelImpl();
    }

    public void uploadFaceImage(String fileName) {
        uploadFaceImageModel.uploadFaceImage(fileName, this);
    }

    @Override
    public void onSuccess(String jsonResult) {
        myDetailView.hideProgressDialog();
        // The raw result string is passed through unparsed; the view's parameter is named fileUri,
        // so any reading of it happens there.
        myDetailView.OnUploadFaceImageSuccess(jsonResult);
    }
}
