/*
 * Uploads local files for a project item through RPJUploadService and turns the service's JSON
 * reply into a list of ProjectFileInfo for a ProjectUploadFileListener. The caller's arguments go
 * straight to the service, with no token or user id added, and an anonymous RServiceCallback maps
 * service events to the listener. Both success paths deliver the list and then call onFinish.
 * Every error path calls onError, onFail and onFinish in that order.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.service.project.RPJUploadService;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectUploadFileModelImpl implements ProjectUploadFileModel
{
    @Override
    public void uploadFiles(final String projectId, int sourceType, final String sourceId, String fileIds, String FileDateTimes, int ItemIndex, List<String> localFilePathList, final ProjectUploadFileListener projectUploadFileListener) {

        try {
            RPJUploadService.getInstance().uploadFiles(projectId, sourceType, sourceId, fileIds, FileDateTimes, ItemIndex, localFilePathList,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectUploadFileListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<ProjectFileInfo> at runtime, which Gson needs so that it
                            // builds ProjectFileInfo elements rather than generic maps.
                            Type fileType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                            final ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(jsonResult, fileType);
                            projectUploadFileListener.onProjectUploadFileListener(projectFileInfos);
                            // onFinish comes after the list is delivered, so the listener sees the
                            // files before the end-of-request event.
                            projectUploadFileListener.onFinish();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type fileType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                            final ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(jsonResult, fileType);
                            // The parsed list is returned together with statusCode rather than sent
                            // to the listener from this callback.
                            return new Object[]{statusCode, projectFileInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object obj) {
                            // obj is cast to a raw List, so whatever the service passes here must
                            // be a List or null, or the cast throws ClassCastException.
                            projectUploadFileListener.onProjectUploadFileListener((List) obj);
                            projectUploadFileListener.onFinish();
                        }

                        @Override
                        public void onServiceError(String serviceMethod,int errorCode, String errorDesc) {
                            // Errors produce three calls in a fixed order: the description first,
                            // then the fail event, then the end-of-request event.
                            projectUploadFileListener.onError(errorDesc);
                            projectUploadFileListener.onFail();
                            projectUploadFileListener.onFinish();
                        }

                        // The service's own finish event is ignored; the listener's onFinish is
                        // called only from the success and error branches, once per branch.
                        @Override
                        public void onFinish() {
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // An exception thrown while starting the upload gets the same onError, onFail and
            // onFinish sequence as a service error, with the exception message as the description.
            projectUploadFileListener.onError(e.getMessage());
            projectUploadFileListener.onFail();
            projectUploadFileListener.onFinish();
            e.printStackTrace();
        } catch (JSONException e) {
            projectUploadFileListener.onError(e.getMessage());
            projectUploadFileListener.onFail();
            projectUploadFileListener.onFinish();
            e.printStackTrace();
        }
    }
}
