/*
 * Creates and deletes project posts for the global user through the post service singleton and
 * reports to a ProjectPostListener. Unlike the other models, it calls onFinish from its own
 * success and error handlers and leaves the service-level onFinish empty, so each outcome path
 * must end with listener.onFinish itself. Creation expects the service to return a JSON array of
 * posts and passes on only the first one.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectPostService;
import com.cytenor.anterroom.project.listener.ProjectPostListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPostModelImpl implements ProjectPostModel {

    @Override
    public void createPost(String projectId, final JSONObject postInfo, final ProjectPostListener listener) {
        try {
            RPJProjectPostService.getInstance().createProjectPost(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, postInfo, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                            ArrayList<ProjectPostInfo> projectPostInfos = new ArrayList<>();
                            Gson gson = new Gson();

                            Type type = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                            projectPostInfos = gson.fromJson(result,type);

                            // An empty array is treated as a bad response, and the listener gets a
                            // fixed error message instead of a post. If the reply holds two posts,
                            // only the one at index 0 is passed on.
                            if(projectPostInfos.size() > 0)
                                listener.onCreatePostListener(projectPostInfos.get(0));
                            else
                                listener.onError("数据返回不正确！");

                            // onFinish is called here because the service-level onFinish below
                            // does nothing. Without this line the listener would get no finish
                            // call on this path.
                            listener.onFinish();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                            ArrayList<ProjectPostInfo> projectPostInfos = new ArrayList<>();
                            Gson gson = new Gson();

                            Type type = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                            projectPostInfos = gson.fromJson(result,type);

                            // The parsed list is returned as the array's second element, and
                            // onMainSuccess casts it back to ArrayList<ProjectPostInfo>.
                            return new Object[]{statusCode, projectPostInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            ArrayList<ProjectPostInfo> projectPostInfos = (ArrayList<ProjectPostInfo>) content;

                            // Applies the same first-element and empty-array rule as
                            // onServiceSuccess, so both success paths behave alike.
                            if(projectPostInfos.size() > 0)
                                listener.onCreatePostListener(projectPostInfos.get(0));
                            else
                                listener.onError("数据返回不正确！");

                            listener.onFinish();
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            // Service errors also end with onFinish, so every success or error
                            // path reported by the service finishes the listener.
                            listener.onError(errorinfo);
                            listener.onFinish();
                        }

                        // Left empty because the finish call is made from the success and error
                        // handlers above instead.
                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onFinish();
        }
    }

    @Override
    public void deletePost(String projectId, String postId, final ProjectPostListener listener) {
        try {
            RPJProjectPostService.getInstance().deleteProjectPost(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, postId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            listener.onDeletePostListener();
                            listener.onFinish();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // Returns the status code with empty content; onMainSuccess ignores
                            // it.
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            listener.onDeletePostListener();
                            listener.onFinish();
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            listener.onError(errorinfo);
                            listener.onFinish();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onFinish();
        }
    }
}
