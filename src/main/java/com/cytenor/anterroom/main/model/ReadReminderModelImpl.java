/*
 * Bridges the reading-reminder screens to RPJReadingReminderService. Each of the five methods
 * gives the service an anonymous RServiceCallback that turns the server's text reply into typed
 * values and forwards them to a listener supplied by the caller. A reply can reach the listener
 * two ways: onServiceSuccess reads the raw content directly, while onAsyncSuccess packs the status
 * code and a value into an array that onMainSuccess later casts back. The two count and list reads
 * decode the reply, the two state writes ignore it, and in all five methods service errors reach
 * the listener's onError with the server's error text.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.service.project.RPJReadingReminderService;
import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadReminderModelImpl implements ReadReminderModel {
    /**
     * Fetches the unread reminder total and a face image string. This method never calls the
     * listener's onStart or onFinish, only getReadReminderCountSuccess or onError.
     */
    @Override
    public void getReadingReminderCount(String token, String appToken, JSONObject conditions,final GetReadReminderCountListener getReadReminderCountListener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderCount(token, appToken, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    int count = 0;
                    String faceImage;
                    Gson gson = new Gson();
                    // A bare "0" reply stands for no reminders. It short-cuts to count 0 and an
                    // empty image string instead of being parsed as an object.
                    if (!content.equals("0")) {
                        Map map = gson.fromJson(content, Map.class);
                        // Gson reads untyped JSON numbers into a raw Map as Double, so the value
                        // is unboxed as double and then narrowed. For example,
                        // {"ReadingReminderCount":7} gives 7.0 and then 7. The key must be
                        // present, since unboxing a missing entry fails.
                        count = (int)(double)map.get("ReadingReminderCount");
                        faceImage = (String) map.get("FaceImage");
                        getReadReminderCountListener.getReadReminderCountSuccess(count, faceImage);
                    } else {
                        getReadReminderCountListener.getReadReminderCountSuccess(0, "");
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Passes the raw reply through unchanged and leaves decoding to onMainSuccess,
                    // which expects this String.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    int count = 0;
                    String faceImage;
                    Gson gson = new Gson();
                    // The cast relies on content being the String that onAsyncSuccess puts second
                    // in its array.
                    String str = (String) content;
                    // Uses the same "0" short-cut and Double-to-int conversion as
                    // onServiceSuccess.
                    if (!str.equals("0")) {
                        Map map = gson.fromJson(str, Map.class);
                        count = (int)(double)map.get("ReadingReminderCount");
                        faceImage = (String) map.get("FaceImage");
                        getReadReminderCountListener.getReadReminderCountSuccess(count, faceImage);
                    } else {
                        getReadReminderCountListener.getReadReminderCountSuccess(0, "");
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    getReadReminderCountListener.onError(errorContent);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // The service call declares this checked exception. It is only printed, so the
            // listener hears nothing if it is thrown.
            e.printStackTrace();
        }
    }

    /**
     * Fetches reminder messages as NewMsgInfo items. Unlike the count query, it brackets the
     * request with the listener's onStart and onFinish.
     */
    @Override
    public void getReadingReminderList(String token, String appToken, JSONObject conditions,final GetReadReminderListListener getReadReminderListListener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderList(token, appToken, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getReadReminderListListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<NewMsgInfo> newMsgInfos = new ArrayList<>();
                    // A "0" reply keeps the freshly made empty list, so the listener receives an
                    // empty list rather than a parse result.
                    if (!content.equals("0")) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds NewMsgInfo objects rather than untyped maps.
                        newMsgInfos = gson.fromJson(content, new TypeToken<ArrayList<NewMsgInfo>>(){}.getType());
                    }
                    getReadReminderListListener.getReadReminderListSuccess(newMsgInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Decodes here rather than in onMainSuccess, so only the finished list travels
                    // in the array's second slot.
                    Gson gson = new Gson();
                    ArrayList<NewMsgInfo> newMsgInfos = new ArrayList<>();
                    if (!content.equals("0")) {
                        newMsgInfos = gson.fromJson(content, new TypeToken<ArrayList<NewMsgInfo>>(){}.getType());
                    }
                    return new Object[]{statusCode, newMsgInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // onFinish is sent before the result so the caller can end its loading state
                    // before handling the list. The cast expects the ArrayList built in
                    // onAsyncSuccess.
                    getReadReminderListListener.onFinish();
                    getReadReminderListListener.getReadReminderListSuccess((ArrayList<NewMsgInfo>) content);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    // Failure uses the same order: onFinish first, then onError with the server
                    // text.
                    getReadReminderListListener.onFinish();
                    getReadReminderListListener.onError(errorContent);
                }

                // The listener's onFinish is sent from the success and error handlers instead of
                // here.
                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the given state on the one reminder named by readingReminderId. The server reply is not
     * read. The listener gets onStart, then success or onError, and finally onFinish through the
     * callback's own onFinish.
     */
    @Override
    public void setReadingReminders(String token, String appToken, String readingReminderId, int state,final SetReadRemindersListener setReadRemindersListener) {
        try {
            RPJReadingReminderService.getInstance().setReadingReminders(token, appToken, readingReminderId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    setReadRemindersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    setReadRemindersListener.setReadRemindersSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The reply body is dropped, and an empty string fills the value slot because
                    // onMainSuccess does not read it.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    setReadRemindersListener.setReadRemindersSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    setReadRemindersListener.onError(errorContent);
                }

                @Override
                public void onFinish() {
                    setReadRemindersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches reminder counts split by project as a list of ProjectReminderCount.
     */
    @Override
    public void getReadingReminderCountGroupByProject(String token, String appToken, JSONObject conditions,final GetReadingReminderCountByProjectListener listener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderCountGroupByProject(token, appToken, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectReminderCount> projectReminderCountInfos = new ArrayList<>();
                    // Unlike the other reads, this checks for null rather than for a "0" reply. A
                    // null reply leaves the empty list in place.
                    if(content != null)
                        projectReminderCountInfos = gson.fromJson(content, new TypeToken<ArrayList<ProjectReminderCount>>(){}.getType());
                    listener.getReadReminderCountByProjectSuccess(projectReminderCountInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectReminderCount> projectReminderCountInfos = new ArrayList<>();
                    if(content != null)
                        projectReminderCountInfos = gson.fromJson(content, new TypeToken<ArrayList<ProjectReminderCount>>(){}.getType());

                    return new Object[]{statusCode, projectReminderCountInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Casts back the list that onAsyncSuccess built.
                    listener.getReadReminderCountByProjectSuccess((ArrayList<ProjectReminderCount>)content);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    listener.onError(errorContent);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Applies the given state to the reminders selected by conditions, which arrives here as a
     * String, not a JSONObject. The callback flow is the same as in setReadingReminders.
     */
    @Override
    public void setReadingRemindersByConditions(String token, String appToken, String conditions, int state, final SetReadRemindersByConditionsListener setReadRemindersListener) {
        try {
            RPJReadingReminderService.getInstance().setReadingRemindersByConditions(token, appToken, conditions, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    setReadRemindersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    setReadRemindersListener.setReadRemindersByConditionsSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    setReadRemindersListener.setReadRemindersByConditionsSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    setReadRemindersListener.onError(errorContent);
                }

                @Override
                public void onFinish() {
                    setReadRemindersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
