/*
 * Adapts the project note service to the generic project module data interface. Each method reads
 * the token and user id from the shared global user, calls one RPJProjectNoteService operation,
 * and turns its callback into calls on an OnProjectModuleDataListener. Successful responses are
 * parsed by getProjectNoteInfo into ProjectNoteInfo objects, and each note's nested related-record
 * wrappers are flattened into list fields. Each operation reports success with its own integer
 * code: 1 for create, 2 for modify, 4 for list, and 6 for info and delete. The global user must be
 * set before any call, since its fields are read on every request.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectNoteService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectNoteModelImpl implements ProjectModuleDataModel {

    @Override
    public void createData(String projectId, JSONObject data, JSONObject suite,final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // The token and user id are read from the global user when each request is made, so
            // whichever user is set at that moment is the one sent.
            RPJProjectNoteService.getInstance().create(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(1, getProjectNoteInfo(result));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // Parsing happens here, and the list becomes the second element of the
                            // returned array. onMainSuccess casts its content back to List, so
                            // both must keep the same type.
                            return new Object[]{statusCode, getProjectNoteInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            // This raw List cast relies on the element that onAsyncSuccess put
                            // second in its array. Changing that element's type would make this
                            // line throw ClassCastException.
                            onProjectModuleDataListener.onSuccess(1, (List) content);
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onProjectModuleDataListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(String projectId, final String dataId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().del(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, dataId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            // Both success paths report the same thing, so a delete behaves the
                            // same whichever one the service invokes.
                            onProjectModuleDataListener.onDeleteSuccess(6, dataId);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // Returns the status code and an empty string; onMainSuccess ignores
                            // the content.
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onProjectModuleDataListener.onDeleteSuccess(6, dataId);
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onProjectModuleDataListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyData(String projectId, String dataId, JSONObject data, JSONObject suite,final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().modify(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, dataId, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(2, getProjectNoteInfo(result));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectNoteInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onProjectModuleDataListener.onSuccess(2, (List) content);
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onProjectModuleDataListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListData(String projectId, String conditions,final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().getList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(4, getProjectNoteInfo(result));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectNoteInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onProjectModuleDataListener.onSuccess(4, (List) content);
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onProjectModuleDataListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInfo(String projectId, String dataId,final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().getInfo(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, dataId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(6, getProjectNoteInfo(result));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectNoteInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onProjectModuleDataListener.onSuccess(6, (List) content);
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onProjectModuleDataListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setState(String projectId, String dataId, int state, OnProjectModuleDataListener onProjectModuleDataListener) {
    }

    /**
     * Parses a JSON array of notes with Gson into ProjectNoteInfo objects. It then copies, for
     * each note, the rows of every non-null related-record wrapper into a flat list field on that
     * note. Wrappers missing from the JSON stay null, and their list fields keep whatever
     * ProjectNoteInfo sets by default. Example: with two notes where only the first has a file
     * wrapper of three rows, the first note's fileInfos gets those three rows and the second
     * note's is left as it was.
     */
    private ArrayList<ProjectNoteInfo> getProjectNoteInfo(String result){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ProjectNoteInfo objects rather than generic maps.
        Type type = new TypeToken<ArrayList<ProjectNoteInfo>>(){}.getType();
        ArrayList<ProjectNoteInfo> noteInfos = gson.fromJson(result, type);
        // Each wrapper check is independent, so a note can carry any mix of files, authorities,
        // logs, signs, posts, thumbs, browse records and thumb-downs.
        for (int i = 0;i < noteInfos.size();i ++){
            if(noteInfos.get(i).getRProjectFile() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                noteInfos.get(i).fileInfos = noteInfos.get(i).getRProjectFile().getRows();
            }

            if(noteInfos.get(i).getRProjectAuthority() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                noteInfos.get(i).authorityInfos = noteInfos.get(i).getRProjectAuthority().getRows();
            }

            if(noteInfos.get(i).getRProjectLog() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                noteInfos.get(i).logInfos = noteInfos.get(i).getRProjectLog().getRows();
            }

            if(noteInfos.get(i).getRProjectSign() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                noteInfos.get(i).signInfos = noteInfos.get(i).getRProjectSign().getRows();
            }

            if(noteInfos.get(i).getRProjectPost() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                noteInfos.get(i).postInfos = noteInfos.get(i).getRProjectPost().getRows();
            }
            if(noteInfos.get(i).getRProjectPostThumb() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                noteInfos.get(i).thumbInfos = noteInfos.get(i).getRProjectPostThumb().getRows();
            }

            // Browse records go into browseInfos, kept separate from the logInfos filled above,
            // even though both come from log wrappers.
            if(noteInfos.get(i).getRProjectLogBrowse() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                noteInfos.get(i).browseInfos = noteInfos.get(i).getRProjectLogBrowse().getRows();
            }
            if(noteInfos.get(i).getRProjectPostThumbDown() != null){
                Type typeFIle = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                noteInfos.get(i).thumbDownInfos = noteInfos.get(i).getRProjectPostThumbDown().getRows();
            }

        }
        // Returns the same list instance Gson produced, with the flattened fields filled in place.
        return noteInfos;
    }
}
