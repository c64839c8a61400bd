/*
 * Uploads local files through the RFileService singleton and reports to a
 * ProjectUploadFileListener. The reply is parsed with Gson into a list of ProjectFileInfo and
 * delivered through onProjectUploadFileListener. Finish handling differs from the other models in
 * this package: the service's onFinish is ignored, and the listener's onFinish is called only on
 * error paths, just before onError and onFail.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.service.corporation.RFileService;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CompanyUploadFileModelImpl implements CompanyUploadFileModel {
    @Override
    public void uploadFiles(String companyId, int sourceType, String sourceId, String fileIds, String fileDateTimes, int itemIndex, List<String> filePaths, final ProjectUploadFileListener uploadFileListener) {
        try {
            RFileService.getInstance().uploadCorporationFile(companyId, sourceType, sourceId, fileIds, fileDateTimes, itemIndex, filePaths, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    uploadFileListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken keeps the ProjectFileInfo element type, so a JSON array of two
                    // file records becomes a list of two.
                    ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(result, new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType());
                    return new Object[]{statusCode, projectFileInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Casts back the list that onAsyncSuccess returned and exposes the ArrayList
                    // as a List.
                    List<ProjectFileInfo> projectFileInfos = (ArrayList<ProjectFileInfo>)content;
                    uploadFileListener.onProjectUploadFileListener(projectFileInfos);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    // On a service error the listener sees onFinish, then onError with the
                    // message, then onFail, in that order.
                    uploadFileListener.onFinish();
                    uploadFileListener.onError(error);
                    uploadFileListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            uploadFileListener.onFinish();
            uploadFileListener.onError(e.getMessage());
            uploadFileListener.onFail();
            e.printStackTrace();
        } catch (JSONException e) {
            uploadFileListener.onFinish();
            uploadFileListener.onError(e.getMessage());
            uploadFileListener.onFail();
            e.printStackTrace();
        }
    }
}
