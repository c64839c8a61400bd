/*
 * Sends project schedule requests (create, delete, modify, list, single-item info and state
 * change) to RPJProjectScheduleService and relays the outcome to an OnProjectModuleDataListener.
 * Each method reads the signed-in user's token and id from GlobalData when it is called, passes
 * them along with the caller's arguments, and supplies an anonymous RServiceCallback that turns
 * service events into listener calls. Create, modify, list and info relay start, error and finish
 * but hand no result data to the listener. Delete and state change relay only success and error.
 * Checked exceptions raised while starting a request are printed and not reported to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of requests; each request keeps its own
 * listener through the callback that captures it.
 */
public class ProjectTaskModelImpl implements ProjectModuleDataModel {
    /**
     * Starts a create request for serverUnitId, with the custom field definitions and the schedule
     * object handed straight to the service; the listener parameter is final because the anonymous
     * callback captures it.
     */
    @Override
    public void createData(String serverUnitId, JSONObject customflddefs, JSONObject schedule, final OnProjectModuleDataListener onProjectModuleDataListener) {
        // The try block is needed because the service's create call declares checked exceptions;
        // the two catch blocks cover those raised by the call itself.
        try {
            // The token and id are read from GlobalData on every call, so a request runs as
            // whichever user is current at that moment.
            RPJProjectScheduleService.getInstance().create(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, customflddefs, schedule, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                // The success result is neither parsed nor relayed here, so the listener gets no
                // success callback and no created data from this request.
                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Returns an empty array because this request produces no parsed data, and
                    // onMainSuccess below does nothing with what it receives.
                    return new Object[0];
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                    // Only errorDesc reaches the listener; serviceMethod and errorCode are
                    // dropped.
                    onProjectModuleDataListener.onError(errorDesc);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A failure to start the request is only printed, so the listener gets no onError for
            // it.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * sourceId is final because the success callback passes it back, which lets the listener tell
     * which item was removed.
     */
    @Override
    public void deleteData(String serverUnitId, final String sourceId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, sourceId, new RServiceCallback() {
                // Deletes relay no start event, and onFinish below is also empty, so the listener
                // does not get the start/finish pair that create, modify, list and info send.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Success is reported as onDeleteSuccess with the fixed value 10 and the
                    // deleted sourceId; the response body in jsonResult is not read.
                    onProjectModuleDataListener.onDeleteSuccess(10, sourceId);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[0];
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                    onProjectModuleDataListener.onError(errorDesc);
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
     * Uses the same callback mapping as createData (start, error and finish relayed, success
     * ignored) and adds sourceId to name the existing item to change.
     */
    @Override
    public void modifyData(String serverUnitId, String sourceId, JSONObject customflddefs, JSONObject schedule, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, sourceId, customflddefs,
                    schedule, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                            return new Object[0];
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object obj) {

                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                            onProjectModuleDataListener.onError(errorDesc);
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

    /**
     * conditions is a string handed to the service as it is; the listener gets start, error and
     * finish, but the list returned in jsonResult is neither parsed nor passed on.
     */
    @Override
    public void getListData(String serverUnitId, String conditions, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[0];
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                    onProjectModuleDataListener.onError(errorDesc);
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

    /**
     * Fetches one item by sourceId with the same relay pattern, so the fetched item's data does
     * not reach the listener through this class.
     */
    @Override
    public void getInfo(String serverUnitId, String sourceId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, sourceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[0];
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                    onProjectModuleDataListener.onError(errorDesc);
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

    /**
     * Sends the int state for sourceId; like deleteData, it relays no start or finish, only
     * success and error.
     */
    @Override
    public void setState(String serverUnitId, String sourceId, int state, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().setState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), serverUnitId, sourceId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Success is reported as onSuccess with the fixed value 7 and a null payload;
                    // jsonResult is not read.
                    onProjectModuleDataListener.onSuccess(7, null);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[0];
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorDesc) {
                    onProjectModuleDataListener.onError(errorDesc);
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
}
