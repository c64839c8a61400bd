/*
 * Wraps four calls on the RCRProcessService singleton for notification message logs: fetching log
 * entries, fetching default notification settings, counting logs and marking logs read. Each
 * method hands the service an anonymous RServiceCallback. In that callback, onAsyncSuccess returns
 * a status-code and payload pair, and onMainSuccess casts the payload back and turns it into
 * listener calls. The methods share no state and each call stands alone. How much of the listener
 * lifecycle (onStart, onFail, onFinish) is forwarded differs from method to method.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.common.service.corporation.RCRProcessService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.GetDefaultNotifyInfoListener;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogCountListener;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息日志
 */

public class GetNotifyMessageLogModelImpl implements GetNotifyMessageLogModel {
    /**
     * Requests log entries matching the conditions string and forwards start, the parsed list,
     * errors and finish to the listener.
     */
    @Override
    public void getNotifyMessageLog(String token, String userId, String conditions, final GetNotifyMessageLogListener listener) {
        try {
            RCRProcessService.getInstance().getNotifyMessageLog(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    // The raw JSON text is passed on unparsed. onMainSuccess casts content back to
                    // String, so the payload type here and that cast must change together.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // which Gson needs to build NotifyMessageLogInfo objects rather than generic
                    // maps.
                    Type listType = new TypeToken<ArrayList<NotifyMessageLogInfo>>() {
                    }.getType();
                    // The whole body must be a top-level JSON array, e.g. [{...},{...}] gives a
                    // two-element list. A body of null reaches the listener as a null list.
                    List<NotifyMessageLogInfo> notifyMessageLogInfos = gson.fromJson((String) content, listType);

                    listener.getNotifyMessageLogSuccess(notifyMessageLogInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // The error reaches the listener twice: first the message through onError,
                    // then onFail without details, in that order.
                    listener.onError(errorInfo);
                    listener.onFail();
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // A failure while building the request is only printed, and the listener receives no
            // callback at all in that case.
            e.printStackTrace();
        }
    }

    /**
     * Sends both JSON objects to the service and delivers the notification settings found in the
     * response's Rows array.
     */
    @Override
    public void getDefaultNotifyInfo(String token, String userId, JSONObject jsonObjectAll, JSONObject jsonObject, final GetDefaultNotifyInfoListener listener) {
        try {
            RCRProcessService.getInstance().getDefaultNotifyInfo(token, userId, jsonObjectAll, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Unlike the log request, this response is a wrapping object. Rows must be
                    // present as an array, otherwise getJSONArray throws a JSONException out of
                    // this callback.
                    JSONObject jsonObject = new JSONObject(result);
                    String rows = jsonObject.getJSONArray("Rows").toString();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<NotifyInfo>>() {
                    }.getType();
                    // Rows is turned back into text so Gson can map each row onto a NotifyInfo,
                    // e.g. a Rows array of three objects yields a list of size three.
                    ArrayList<NotifyInfo> notifyInfos = gson.fromJson(rows, listType);
                    return new Object[]{statusCode, notifyInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {

                    // The unchecked cast matches the ArrayList<NotifyInfo> that onAsyncSuccess
                    // places in its returned pair.
                    ArrayList<NotifyInfo> notifyInfos = (ArrayList<NotifyInfo>) content;

                    // An empty Rows array produces no success call, so callers cannot rely on
                    // getDefaultNotifyInfoSuccess arriving for every completed request.
                    if (notifyInfos.size() > 0) {
                        listener.getDefaultNotifyInfoSuccess(notifyInfos);
                    }

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Unlike getNotifyMessageLog, no onFail follows the error message here.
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
     * Fetches the number of matching logs. Start and finish are not forwarded, so the listener
     * hears only the count or the error.
     */
    @Override
    public void getNotifyMessageLogCount(String token, String userId, String conditions, final GetNotifyMessageLogCountListener listener) {
        try {
            RCRProcessService.getInstance().getNotifyMessageLogCount(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {

                    // The body is read as plain decimal text, e.g. "12" gives 12. A non-numeric
                    // body makes parseInt throw NumberFormatException.
                    listener.onGetNotifyMessageLogCountListener(Integer.parseInt((String) content));
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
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

    /**
     * Marks the logs matching the conditions as read. Only errors reach the BaseListener, because
     * onStart, onMainSuccess and onFinish are empty.
     */
    @Override
    public void setNotifyMessageLogRead(String token, String userId, String conditions, final BaseListener listener) {
        try {
            RCRProcessService.getInstance().setNotifyMessageLogRead(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                // The returned pair is ignored, so a successful update produces no listener call.
                @Override
                public void onMainSuccess(int statusCode, Object content) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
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
}
