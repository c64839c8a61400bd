/*
 * Adapts two RPJProjectBlackboardService requests to listeners: one loads the blackboard entries
 * of a project, the other loads the people who created entries. Both parse the reply with Gson
 * either directly in onServiceSuccess, or in onAsyncSuccess, which returns {statusCode, list} for
 * onMainSuccess to deliver. Blackboard entries pass through getProjectModuleInfos, which copies
 * the rows of each nested container object into flat list fields on the entry. Creator records get
 * their id replaced by their creator person id, and the record of the logged-in user held in
 * GlobalData gets the localized R.string.me text as its remark name.
 */
package com.cytenor.anterroom.firstpage.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectBlackboardService;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBlackboardModelImpl implements ProjectBlackboardModel{

    @Override
    public void getProjectBlackboardList(String token, String userId, String projectId, int recordCount, JSONObject jsonObject, final OnGetBlackBoardListener listener) {
        try {
            RPJProjectBlackboardService.getInstance().getProjectBlackboardList(token, userId, projectId, recordCount, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    // Entries arrive with their nested rows already copied into the flat fields by
                    // getProjectModuleInfos.
                    ArrayList<ProjectBlackBoardInfo> projectModuleInfos = getProjectModuleInfos(responseInfo);
                    listener.onGetBlackBoardListener(projectModuleInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectBlackBoardInfo> projectModuleInfos = getProjectModuleInfos(responseInfo);
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = projectModuleInfos;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    // The cast matches the list that onAsyncSuccess above puts in slot 1.
                    ArrayList<ProjectBlackBoardInfo> projectModuleInfos = (ArrayList<ProjectBlackBoardInfo>) response;
                    listener.onGetBlackBoardListener(projectModuleInfos);
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {
                    listener.onError(errorText);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCreatePersonOfProjectBlackborad(String token, String userid, String projectid, int blackborad, final OnGetCreatePersonsListener listener) {
        try {
            RPJProjectBlackboardService.getInstance().getCreatePersonOfProjectBlackborad(token, userid, projectid, blackborad, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    ArrayList<UserInfo> userInfos = null;
                    // A reply of exactly "0" means no list: userInfos stays null and null is what
                    // the listener receives.
                    if (!responseInfo.equals("0")) {
                        userInfos = gson.fromJson(responseInfo, listType);
                        if (userInfos != null) {
                            for (UserInfo userInfo : userInfos) {
                                // The id is replaced by the creator id first, so the comparison
                                // below uses creator ids; for example a record with creator id
                                // "u1" gets id "u1", and if the logged-in user's id is also "u1"
                                // its remark name becomes the R.string.me text.
                                userInfo.setId(userInfo.getCreatePersonId());
                                // Needs GlobalData.getInstace().user to be set, since its id is
                                // read for every record.
                                if (userInfo.getId().equals(GlobalData.getInstace().user.getId()))
                                    userInfo.setRemarkName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    listener.OnGetCreatePersonsListener(userInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    ArrayList<UserInfo> userInfos = null;
                    // Same mapping as onServiceSuccess; the two copies must stay in step so both
                    // delivery paths give the same records.
                    if (!responseInfo.equals("0")) {
                        userInfos = gson.fromJson(responseInfo, listType);
                        if (userInfos != null) {
                            for (UserInfo userInfo : userInfos) {
                                userInfo.setId(userInfo.getCreatePersonId());
                                if (userInfo.getId().equals(GlobalData.getInstace().user.getId()))
                                    userInfo.setRemarkName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = userInfos;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    // A null response, which comes from a "0" reply, still notifies the listener
                    // with null instead of being skipped.
                    if (response != null) {
                        ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) response;
                        listener.OnGetCreatePersonsListener(userInfos);
                    } else {
                        listener.OnGetCreatePersonsListener(null);
                    }
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {
                    listener.onError(errorText);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson parses the array of entries; then, for each entry, every nested container that is
     * present has its getRows() result stored in the matching field (fileInfos, signInfos,
     * authorityInfos, logInfos, browseInfos, postInfos, thumbInfos, thumbDownInfos, unReadInfos).
     * A container that is absent leaves its field as Gson set it.
     */
    private ArrayList<ProjectBlackBoardInfo> getProjectModuleInfos(String vlaue) {

        Gson gson = new Gson();
        java.lang.reflect.Type listType = new TypeToken<ArrayList<ProjectBlackBoardInfo>>() {
        }.getType();
        ArrayList<ProjectBlackBoardInfo> projectMemoInfos = gson.fromJson(vlaue,
                listType);
        // Entries are updated in place, so the returned list is the same one Gson produced.
        for (int i = 0; i < projectMemoInfos.size(); i++) {
            if (projectMemoInfos.get(i).getRProjectFile() != null) {
                listType = new TypeToken<ArrayList<ProjectFileInfo>>() {
                }.getType();
                projectMemoInfos.get(i).fileInfos = projectMemoInfos.get(i).getRProjectFile().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectSign() != null) {
                listType = new TypeToken<ArrayList<ProjectSignInfo>>() {
                }.getType();
                projectMemoInfos.get(i).signInfos = projectMemoInfos.get(i).getRProjectSign().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                listType = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                listType = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectLog() != null) {
                listType = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).logInfos = projectMemoInfos.get(i).getRProjectLog().getRows();
            }
            // Browse rows come from their own RProjectLogBrowse container and are kept apart from
            // logInfos.
            if (projectMemoInfos.get(i).getRProjectLogBrowse() != null) {
                listType = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).browseInfos = projectMemoInfos.get(i).getRProjectLogBrowse().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectPost() != null) {
                listType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).postInfos = projectMemoInfos.get(i).getRProjectPost().getRows();
            }
            // Thumb and thumb-down rows come from two separate containers and land in thumbInfos
            // and thumbDownInfos respectively.
            if (projectMemoInfos.get(i).getRProjectPostThumb() != null) {
                listType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbInfos = projectMemoInfos.get(i).getRProjectPostThumb().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectPostThumbDown() != null) {
                listType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbDownInfos = projectMemoInfos.get(i).getRProjectPostThumbDown().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectUnRead() != null) {
                listType = new TypeToken<ArrayList<ProjectUnReadInfo>>() {
                }.getType();
                projectMemoInfos.get(i).unReadInfos = projectMemoInfos.get(i).getRProjectUnRead().getRows();
            }

        }
        return projectMemoInfos;
    }
}
