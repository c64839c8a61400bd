/*
 * Wraps the project memo and process remote services for a listener-driven caller. Each public
 * operation passes its arguments to a service singleton along with an anonymous RServiceCallback,
 * which turns service events into calls on a ProjectMemoListener, SendNoticeListener or
 * BaseListener. Memo responses become ProjectMemoInfo lists through getProjectModuleInfos. It
 * deserializes the JSON array with Gson, copies each nested row wrapper into flat list fields,
 * sorts attached files into display groups by type number, and fills a missing-attachment warning
 * through checkFuJianWarn and getFuJianWarn. That warning reads the dictionary list held in
 * GlobalData, and single-memo operations hand over the first parsed element, or null for an empty
 * array.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.corporation.RCRProcessService;
import com.cytenor.anterroom.common.service.project.RPJProjectMemoService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.SendNoticeListener;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state. Every call builds its own callback and Gson objects, so separate
 * requests share nothing through this object except the GlobalData dictionaries read while
 * parsing. Each request reports only to the listener passed with it.
 */
public class ProjectMemoModelImpl implements ProjectMemoModel {
    /**
     * Sends row and rSuite to the memo service to create a memo and reports the created memo
     * through onCreateMemoLisntener. In this callback the listener's onFinish is raised from
     * onMainSuccess and onServiceError, while the callback's own onFinish is empty. On success the
     * finish signal comes before the created memo is delivered.
     */
    @Override
    public void createMemo(String userToken,
                           String userId,
                           String companyId,
                           JSONObject row,
                           JSONObject rSuite,
                           final ProjectMemoListener projectMemoListener) {

        // An exception thrown while the request is being set up is only printed. On that path the
        // listener receives neither onError nor onFinish.
        try {
            RPJProjectMemoService.getInstance().createProjectMemo(
                    userToken,
                    userId,
                    companyId,
                    row,
                    rSuite,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // The response must be a JSON array of memos, and the created memo is
                            // taken as its first element. An empty array is passed on as null, so
                            // the listener must accept null.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onCreateMemoLisntener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onCreateMemoLisntener(null);
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Parsing is done here, so the receiving callback only has to cast.
                            // The returned pair is the status code followed by the parsed list.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            return new Object[]{statusCode, projectMemoInfos};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            // Unchecked cast. The object must be the ArrayList built in
                            // onAsyncSuccess; anything that is not an ArrayList raises
                            // ClassCastException here.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = (ArrayList<ProjectMemoInfo>) object;

                            // The listener's finish handling runs before it receives the memo,
                            // which is the reverse of the order used on the error path below.
                            projectMemoListener.onFinish();
                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onCreateMemoLisntener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onCreateMemoLisntener(null);
                            }

                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // Error first, then finish. Because the callback's onFinish below is
                            // empty, this is the only finish signal on failure.
                            projectMemoListener.onError(errorInfo);
                            projectMemoListener.onFinish();
                        }

                        // Empty in this request. Finish reaches the listener only from
                        // onMainSuccess and onServiceError above.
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

    /**
     * Fetches the memos that match the conditions string and delivers the whole parsed list, empty
     * or not, through onGetProjectMemoListLisntener. Unlike the single-memo operations, no
     * first-element or null mapping is applied. Finish handling follows the createMemo pattern.
     */
    @Override
    public void getProjectMemoList(
            String token,
            String userId,
            String companyId,
            String conditions,
            final ProjectMemoListener projectMemoListener) {

        try {
            RPJProjectMemoService.getInstance().getProjectMemoList(
                    token,
                    userId,
                    companyId,
                    conditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Before delivery, getProjectModuleInfos has already filled every
                            // memo's file groups and attachment warning.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);

                            projectMemoListener.onGetProjectMemoListLisntener(projectMemoInfos);
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Same parse as onServiceSuccess. The status code travels alongside
                            // the list but is never read by onMainSuccess.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            return new Object[]{statusCode, projectMemoInfos};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            // Finish comes before the list here, as in createMemo.
                            projectMemoListener.onFinish();
                            // Cast to List to match the listener signature. The object is expected
                            // to be the ArrayList returned from onAsyncSuccess.
                            projectMemoListener.onGetProjectMemoListLisntener((List<ProjectMemoInfo>) object);
                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // Finish is raised here because the callback's onFinish below does
                            // nothing for this request.
                            projectMemoListener.onError(errorInfo);
                            projectMemoListener.onFinish();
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

    /**
     * Same list fetch as getProjectMemoList, with an extra joWhere object passed to the service.
     * Here the listener's finish is tied to the callback's own onFinish. onMainSuccess and
     * onServiceError deliver only the list or the error text.
     */
    @Override
    public void getProjectMemoList_1(String token,
                                     String userId,
                                     String companyId,
                                     String conditions,
                                     JSONObject joWhere,
                                     final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().getProjectMemoList_1(
                    token,
                    userId,
                    companyId,
                    conditions,
                    joWhere,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                            // Every memo is post-processed by getProjectModuleInfos, exactly as in
                            // getProjectMemoList.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);

                            projectMemoListener.onGetProjectMemoListLisntener(projectMemoInfos);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            return new Object[]{statusCode, projectMemoInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            // No onFinish call here; the finish signal for this request comes only
                            // from the callback's onFinish below.
                            projectMemoListener.onGetProjectMemoListLisntener((List<ProjectMemoInfo>) object);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            // Only the error text is forwarded; errorCode is dropped.
                            projectMemoListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            // Sole place in this callback that signals finish, on success and
                            // failure alike.
                            projectMemoListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the memo with the given id. Success carries no data: the response content is never
     * parsed, and onDeleteProjectMemoListener takes no arguments.
     */
    @Override
    public void deleteProjectMemo(
            String token,
            String userId,
            String companyId,
            String projectMemoId,
            final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().deleteProjectMemo(
                    token,
                    userId,
                    companyId,
                    projectMemoId,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Same no-data notice as onMainSuccess, for the path that delivers
                            // success directly.
                            projectMemoListener.onDeleteProjectMemoListener();
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Raw content is passed through untouched; onMainSuccess ignores it.
                            return new Object[]{statusCode, content};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            projectMemoListener.onDeleteProjectMemoListener();
                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // The listener gets only errorInfo; finish follows from the callback's
                            // onFinish.
                            projectMemoListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            projectMemoListener.onFinish();
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an edited row and rSuite for an existing memo id. The updated memo, parsed from the
     * response, is reported through onModifyProjectMemoListener, or null when the response array
     * is empty. Finish handling matches createMemo: before the result on success, after onError on
     * failure, with the callback's onFinish left empty.
     */
    @Override
    public void modifyProjectMemo(
            String token,
            String userId,
            String companyId,
            String projectMemoId,
            JSONObject row,
            JSONObject rSuite,
            final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().modifyProjectMemo(
                    token,
                    userId,
                    companyId,
                    projectMemoId,
                    row,
                    rSuite,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // The service answers with an array, and only its first element is
                            // treated as the modified memo.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onModifyProjectMemoListener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onModifyProjectMemoListener(null);
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Parsing happens here so that onMainSuccess only casts.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            return new Object[]{statusCode, projectMemoInfos};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            // Expects the ArrayList returned from onAsyncSuccess; any other
                            // ArrayList element type would only fail later, when get(0) is used as
                            // a ProjectMemoInfo.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = (ArrayList<ProjectMemoInfo>) object;

                            // The listener sees finish before the updated memo arrives.
                            projectMemoListener.onFinish();
                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onModifyProjectMemoListener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onModifyProjectMemoListener(null);
                            }

                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // Failure path: error text, then finish, since the callback's onFinish
                            // below is empty.
                            projectMemoListener.onError(errorInfo);
                            projectMemoListener.onFinish();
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

    /**
     * Loads a single memo by id. It reuses the list parser and takes the first element; finish is
     * tied to the callback's onFinish, as in deleteProjectMemo.
     */
    @Override
    public void getProjectMemoInfo(
            String token,
            String userId,
            String companyId,
            String projectMemoId,
            final ProjectMemoListener projectMemoListener) {

        try {
            RPJProjectMemoService.getInstance().getProjectMemoInfo(
                    token,
                    userId,
                    companyId,
                    projectMemoId,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // A response array with no elements reaches the listener as null, so
                            // callers must handle a null memo.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);

                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onGetProjectMemoInfoLisntener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onGetProjectMemoInfoLisntener(null);
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            ArrayList<ProjectMemoInfo> projectMemoInfos = getProjectModuleInfos(content);
                            // The status code is carried along but unused by onMainSuccess.
                            return new Object[]{statusCode, projectMemoInfos};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            // Expects the parsed list from onAsyncSuccess; the same
                            // first-element-or-null rule applies as on the direct success path.
                            ArrayList<ProjectMemoInfo> projectMemoInfos = (ArrayList<ProjectMemoInfo>) object;

                            if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
                                projectMemoListener.onGetProjectMemoInfoLisntener(projectMemoInfos.get(0));
                            } else {
                                projectMemoListener.onGetProjectMemoInfoLisntener(null);
                            }

                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // Does not raise finish itself; it relies on the callback's onFinish
                            // below.
                            projectMemoListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            projectMemoListener.onFinish();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the memo with the given id. Both success paths pass null to
     * onPublishProjectMemoListener, so the listener never receives a memo from this request. Only
     * UnsupportedEncodingException is caught around the call.
     */
    @Override
    public void publishProjectMemo(
            String token,
            String userId,
            String companyId,
            String projectMemoId,
            final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().publishProjectMemo(
                    token,
                    userId,
                    companyId,
                    projectMemoId,
                    new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(
                        String serviceMethod,
                        String content) throws JSONException, UnsupportedEncodingException {
                    // The response content is not read; the listener is only told that publishing
                    // succeeded.
                    projectMemoListener.onPublishProjectMemoListener(null);
                }

                @Override
                public Object[] onAsyncSuccess(
                        int statusCode,
                        String content) throws JSONException, UnsupportedEncodingException {
                    // Content is returned unparsed and then ignored by onMainSuccess.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(
                        int statusCode,
                        Object object) {
                    projectMemoListener.onPublishProjectMemoListener(null);
                }

                @Override
                public void onServiceError(
                        String serviceMethod,
                        int errorCode,
                        String errorInfo) {
                    // Error text only; finish comes from the callback's onFinish.
                    projectMemoListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the memo service how many memos match the conditions string. The response body is
     * expected to be the count as decimal text, which is parsed and passed to
     * onGetProjectMemoCountListener.
     */
    @Override
    public void getProjectMemoListCount(
            String token,
            String userId,
            String companyId,
            String conditions,
            final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().getProjectMemoListCount(          token,
                    userId,
                    companyId,
                    conditions,   new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            projectMemoListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // Content must be plain integer text. "12" gives 12, while "12.0" or
                            // an empty body makes Integer.parseInt throw NumberFormatException.
                            projectMemoListener.onGetProjectMemoCountListener(Integer.parseInt(content));
                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // The raw text is kept so that parsing happens in onMainSuccess.
                            return new Object[]{statusCode, content};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                            // Expects the String returned from onAsyncSuccess, under the same
                            // integer-text rule as onServiceSuccess.
                            projectMemoListener.onGetProjectMemoCountListener(Integer.parseInt((String)object));
                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // Error text only; finish arrives through the callback's onFinish
                            // below.
                            projectMemoListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            projectMemoListener.onFinish();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Triggers the default memo notification through the process service, passing joWhere along.
     * Only success and error reach the listener: onStart and onFinish are not forwarded, so a
     * listener tracking progress gets no start or finish signal for this request.
     */
    @Override
    public void execMemoDefaultNotify(String userToken,
                                      String userId,
                                      JSONObject joWhere,
                                      final ProjectMemoListener projectMemoListener) {
        try {
            RCRProcessService.getInstance().execMemoDefaultNotify(userToken,
                    userId,
                    joWhere,
                    new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                // Empty. Success is reported only from onMainSuccess, through
                // execMemoDefaultNotifyListener.
                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The content is returned but never read, since the success notice carries no
                    // data.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    projectMemoListener.execMemoDefaultNotifyListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // The error text reaches the listener even though no start or finish signal is
                    // sent for this request.
                    projectMemoListener.onError(errorInfo);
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
     * Sends a real-time message through the process service and reports to a SendNoticeListener
     * instead of the memo listener. Start, success, error and finish are each forwarded, and the
     * response content is unused.
     */
    @Override
    public void sendRealTimeMessage(String userToken, String userId, JSONObject joWhere, final SendNoticeListener listener) {
        try {
            RCRProcessService.getInstance().sendRealTimeMessage(userToken,
                    userId,
                    joWhere,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        // Empty. Success is reported only through onMainSuccess.
                        @Override
                        public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, content};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            // The content returned by onAsyncSuccess is ignored; the notice
                            // carries no data.
                            listener.sendRealTimeMessageSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests notification info for the given stage rule, stage and rMemo text through the
     * process service. The listener is told only that the call succeeded, not what came back.
     */
    @Override
    public void getMenuNotifyInfo(String userToken, String userId, String companyId, String stageRuleId, String stageId, String rMemo, final SendNoticeListener listener) {
        try {
            RCRProcessService.getInstance().getMenuNotifyInfo(userToken,
                    userId,
                    companyId,
                    stageRuleId,
                    stageId,
                    rMemo,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            // Replaces the response body with an empty string, so nothing from the
                            // reply can reach the listener.
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            // Takes no data, consistent with the body being discarded in
                            // onAsyncSuccess.
                            listener.getMenuNotifyInfoSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            // Finish is forwarded whether or not the request succeeded, as far as
                            // this callback is concerned.
                            listener.onFinish();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setProjectMemoToFinalTextAction on the memo service for the given memo id and reports
     * to a BaseListener. Only failures are forwarded. Start, success and finish are not, so the
     * caller learns of success only by the absence of onError.
     */
    @Override
    public void setProjectMemoToFinalTextAction(
            String token,
            String userId,
            String companyId,
            String projectMemoId,
            final BaseListener listener) {
        try {
            RPJProjectMemoService.getInstance().setProjectMemoToFinalTextAction(token,
                    userId,
                    companyId,
                    projectMemoId,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(
                                String serviceMethod,
                                String content) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(
                                int statusCode,
                                String content) throws JSONException, UnsupportedEncodingException {
                            // The response body is discarded.
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(
                                int statusCode,
                                Object object) {
                        }

                        @Override
                        public void onServiceError(
                                String serviceMethod,
                                int errorCode,
                                String errorInfo) {
                            // The single notice this listener receives from the request.
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Label codes select which attachment dictionary (by source type) is checked
    public void checkFuJianWarn(ProjectMemoInfo projectMemoInfo){

        // Each label code is matched as a substring of getLabelCode, which must be non-null, so a
        // code string holding several of these codes runs several blocks. Every matching
        // dictionary overwrites the memo's warning through getFuJianWarn, so the last one
        // processed wins. Example: a code containing both T0095 and T0045 ends with the warning
        // from the source-type-10 dictionary.
        if(projectMemoInfo.getLabelCode().contains("T0095")){
            // Reads the shared global dictionary list. If no dictionary has the wanted source
            // type, setFuJianWarn is never called and the memo keeps its previous warning value.
            for(Dictionary dictionary : GlobalData.getInstace().fujianDictionaries){
                if(dictionary.getSourceType() == 12){
                    getFuJianWarn(dictionary,projectMemoInfo);
                }
            }
        }

        if(projectMemoInfo.getLabelCode().contains("T0080")){
            for(Dictionary dictionary : GlobalData.getInstace().fujianDictionaries){
                if(dictionary.getSourceType() == 11){
                    getFuJianWarn(dictionary,projectMemoInfo);
                }
            }
        }

        if(projectMemoInfo.getLabelCode().contains("T0045")){
            for(Dictionary dictionary : GlobalData.getInstace().fujianDictionaries){
                if(dictionary.getSourceType() == 10){
                    getFuJianWarn(dictionary,projectMemoInfo);
                }
            }
        }
    }

    /**
     * Treats the dictionary name as a semicolon-separated list of required file type codes. It
     * writes to the memo a warning that names each required type with no attached file. Example:
     * name "1;4;5" with attachments of types 4 and 2 leaves codes 1 and 5 missing, which gives
     * "PPT、图纸" followed by the 未提交 suffix. If every code is present, the warning is set to an
     * empty string.
     */
    public void getFuJianWarn(Dictionary dictionary,ProjectMemoInfo projectMemoInfo){
        // Empty tokens, such as the middle one in "1;;4", are skipped in both loops below.
        String[] list = dictionary.getName().split(";");
        // Starts as every required code and shrinks as matching files are found. What remains are
        // the missing codes, in dictionary order.
        ArrayList<String> notFindFileTypeList = new ArrayList<>();
        for(String temp : list){
            if(!RUtils.isEmpty(temp)){
                notFindFileTypeList.add(temp);
            }
        }

        // Each non-empty token is parsed once per attached file, so it must be integer text
        // whenever the memo has files. fileInfos must be non-null.
        for(String temp : list){
            if(!RUtils.isEmpty(temp)){
                for(ProjectFileInfo fileInfo : projectMemoInfo.fileInfos){
                    // remove(Object) drops one occurrence per match. A code listed twice needs two
                    // matches before it disappears, and the contains check stops removal once it
                    // is gone.
                    if(fileInfo.getFileInfoType() == Integer.parseInt(temp) && notFindFileTypeList.contains(temp)){
                        notFindFileTypeList.remove(temp);
                    }
                }
            }
        }
        // Codes without a label below, such as 7, stay in the list but add nothing to the text.
        String warn = "";
        for(String temp : notFindFileTypeList){
            if(temp.equals("1")){
                warn += "PPT"+"、";
            }
            if(temp.equals("2")){
                warn += "初步方案"+"、";
            }
            if(temp.equals("3")){
                warn += "三维图"+"、";
            }
            if(temp.equals("4")){
                warn += "报价单"+"、";
            }
            if(temp.equals("5")){
                warn += "图纸"+"、";
            }
            if(temp.equals("6")){
                warn += "预算"+"、";
            }
            if(temp.equals("8")){
                warn += "合同照片"+"、";
            }
        }
        // Drops the trailing separator, which is a single char, then appends the suffix. An empty
        // warn stays empty and gets no suffix.
        if(warn.length()>0){
            warn = warn.substring(0,warn.length()-1);
            warn += "未提交";
        }
        projectMemoInfo.setFuJianWarn(warn);
    }

    /**
     * Turns a service response into memos ready for display. content must be a JSON array of memo
     * objects. Each memo is then changed in place: wrapper rows are copied into flat list fields,
     * attachments are sorted into type groups, and the attachment warning is computed.
     */
    private ArrayList<ProjectMemoInfo> getProjectModuleInfos(String content){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectMemoInfo>>(){}.getType();
        // The result must be a non-null list, because size() is called on it right away; Gson
        // returns null for an empty body.
        ArrayList<ProjectMemoInfo> projectMemoInfos = gson.fromJson(
                content,
                type);

        for (int i = 0; i < projectMemoInfos.size(); i++) {

            // Each wrapper section may be absent from the JSON. Only present sections overwrite
            // their flat field; for absent ones the field keeps whatever the deserialized object
            // holds.
            if (projectMemoInfos.get(i).getRProjectNotice() != null) {
                projectMemoInfos.get(i).noticeUsers = projectMemoInfos.get(i).getRProjectNotice().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectFile() != null) {
                // Files are bucketed by type number. Types 1 to 6 and 8 each have their own list,
                // and any other type, including 7, goes to other_fileInfos. The buckets are
                // appended to and never cleared.
                projectMemoInfos.get(i).fileInfos = projectMemoInfos.get(i).getRProjectFile().getRows();
                for(ProjectFileInfo info : projectMemoInfos.get(i).fileInfos){
                    if(info.getFileInfoType() == 1){
                        projectMemoInfos.get(i).ppt_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 2){
                        projectMemoInfos.get(i).cbfa_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 3){
                        projectMemoInfos.get(i).swt_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 4){
                        projectMemoInfos.get(i).bjd_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 5){
                        projectMemoInfos.get(i).tz_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 6){
                        projectMemoInfos.get(i).ys_fileInfos.add(info);
                    }else if(info.getFileInfoType() == 8){
                        projectMemoInfos.get(i).htzp_fileInfos.add(info);
                    }else{
                        projectMemoInfos.get(i).other_fileInfos.add(info);
                    }
                }

                // Groups are appended only for non-empty buckets, and always in the order 1, 2, 3,
                // 4, 5, 6, 8, then other, whatever the file order in the response. Example: files
                // of types 5, 1 and 9 give a type-1 group, a type-5 group, then the other group.
                if(projectMemoInfos.get(i).ppt_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("PPT");
                    fileGroup.setFileInfoType(1);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).ppt_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).cbfa_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("初步方案");
                    fileGroup.setFileInfoType(2);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).cbfa_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).swt_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("三维图");
                    fileGroup.setFileInfoType(3);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).swt_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).bjd_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("报价单");
                    fileGroup.setFileInfoType(4);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).bjd_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).tz_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("图纸");
                    fileGroup.setFileInfoType(5);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).tz_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).ys_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("预算");
                    fileGroup.setFileInfoType(6);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).ys_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                if(projectMemoInfos.get(i).htzp_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    fileGroup.setName("合同照片");
                    fileGroup.setFileInfoType(8);
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).htzp_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
                // The catch-all group gets no file type. It carries the 其他资料 name only when
                // getLabels contains one of the four listed label names, and an empty name
                // otherwise. getLabels must be non-null whenever such files exist.
                if(projectMemoInfos.get(i).other_fileInfos.size() > 0){
                    ProjectFileGroup fileGroup = new ProjectFileGroup();
                    if(projectMemoInfos.get(i).getLabels().contains("初步方案") || projectMemoInfos.get(i).getLabels().contains("详细方案")|| projectMemoInfos.get(i).getLabels().contains("合同审核") || projectMemoInfos.get(i).getLabels().contains("合同登记")){
                        fileGroup.setName("其他资料");
                    }else{
                        fileGroup.setName("");
                    }
                    fileGroup.setProjectFileInfos(projectMemoInfos.get(i).other_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(fileGroup);
                }
            }

            // Runs for every memo and reads fileInfos, which is assigned above only when the file
            // wrapper is present. It must therefore stay after that assignment.
            checkFuJianWarn(projectMemoInfos.get(i));

            // Signing, authority, log, browse log, post, thumb, thumb-down and unread sections are
            // all copied the same way: when a wrapper is present, its rows become the flat field.
            if (projectMemoInfos.get(i).getRProjectSign() != null) {
                Type signType = new TypeToken<ArrayList<ProjectSignInfo>>() {
                }.getType();
                projectMemoInfos.get(i).signInfos = projectMemoInfos.get(i).getRProjectSign().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                Type authorityType = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                Type authorityType = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectLog() != null) {
                Type logInfoType = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).logInfos = projectMemoInfos.get(i).getRProjectLog().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectLogBrowse() != null) {
                Type browseLogInfoType = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).browseInfos = projectMemoInfos.get(i).getRProjectLogBrowse().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectPost() != null) {
                Type postInfoType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).postInfos = projectMemoInfos.get(i).getRProjectPost().getRows();
            }

            // Thumb and thumb-down sections both hold post rows but go to separate fields.
            if (projectMemoInfos.get(i).getRProjectPostThumb() != null) {
                Type thumbInfoType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbInfos = projectMemoInfos.get(i).getRProjectPostThumb().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectPostThumbDown() != null) {
                Type thumbDownInfoType = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbDownInfos = projectMemoInfos.get(i).getRProjectPostThumbDown().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectUnRead() != null) {
                Type unReadInfoType = new TypeToken<ArrayList<ProjectUnReadInfo>>() {
                }.getType();
                projectMemoInfos.get(i).unReadInfos = projectMemoInfos.get(i).getRProjectUnRead().getRows();
            }

        }
        // Returns the same list Gson built, with every memo now post-processed.
        return projectMemoInfos;
    }
}
