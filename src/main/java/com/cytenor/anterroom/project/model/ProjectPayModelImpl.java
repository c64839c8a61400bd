/*
 * Fetches a project's payment records through the pay service singleton, parses them with Gson
 * into ProjectPayInfo objects, and passes them to a ProjectPayLisntener. The listener also gets
 * start, error and finish notifications. The token, user id and conditions are supplied by the
 * caller.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectPayService;
import com.cytenor.anterroom.project.listener.ProjectPayLisntener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectPayModelImpl implements ProjectPayModel {
    @Override
    public void getProjectPayList(String token, String userId, String projectId, String conditions, final ProjectPayLisntener lisntener) {
        try {
            RPJProjectPayService.getInstance().getProjectPayList(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    lisntener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectPayInfo>>(){}.getType();
                    ArrayList<ProjectPayInfo> payInfos = gson.fromJson(result,type);
                    lisntener.onGetProjectPayListLisntener(payInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Repeats the parse done in onServiceSuccess so the list can travel to
                    // onMainSuccess in the returned array's second slot. A JSON array of two
                    // records becomes a two-element list.
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectPayInfo>>(){}.getType();
                    ArrayList<ProjectPayInfo> payInfos = gson.fromJson(result,type);
                    return new Object[]{statusCode,payInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This unchecked cast requires content to be the list built in onAsyncSuccess.
                    lisntener.onGetProjectPayListLisntener((List<ProjectPayInfo>) content);
                }

                @Override
                public void onServiceError(String method, int errorCode, String errorinfo) {
                    lisntener.onError(errorinfo);
                }

                @Override
                public void onFinish() {
                    lisntener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
