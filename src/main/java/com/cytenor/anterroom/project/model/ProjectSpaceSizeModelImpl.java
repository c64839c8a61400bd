package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectSpaceSizeService;
import com.cytenor.anterroom.project.listener.ProjectSpaceSizeListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads the storage-usage figures of one project through RPJProjectSpaceSizeService and passes the
 * parsed list to the listener.
 */
public class ProjectSpaceSizeModelImpl implements ProjectSpaceSizeModel {

    @Override
    public void getSpaceSizeByProjectId(String token, String userId, String projectId, final ProjectSpaceSizeListener projectSpaceSizeListener){
        try {
            RPJProjectSpaceSizeService.getInstance().getSpaceSizeByProjectId(token, userId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSpaceSizeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {

                }

                // The content is parsed into the result array as the status code followed by the list.
                // onMainSuccess casts its object back to ArrayList<ProjectSpaceSizeInfo>, so the
                // two must stay in step.
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectSpaceSizeInfo> spaceSizeInfos = new ArrayList<>();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectSpaceSizeInfo>>() {}.getType();
                    spaceSizeInfos = gson.fromJson(content, listType);
                    return new Object[]{statusCode, spaceSizeInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    ArrayList<ProjectSpaceSizeInfo> spaceSizeInfos = (ArrayList<ProjectSpaceSizeInfo>) object;
                    // Gson returns null for empty content. In that case the listener gets no
                    // success call, only onFinish, so the caller stops waiting.
                    if (spaceSizeInfos != null) {
                        projectSpaceSizeListener.getProjectSpaceSizeSuccess(spaceSizeInfos);
                    } else {
                        projectSpaceSizeListener.onFinish();
                    }
                }

                @Override
                public void onServiceError(String method, int flag, String errorMessage) {
                    // On error the listener gets onError and then onFinish. A success with a list
                    // and this class's onFinish never call the listener's onFinish.
                    projectSpaceSizeListener.onError(errorMessage);
                    projectSpaceSizeListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
