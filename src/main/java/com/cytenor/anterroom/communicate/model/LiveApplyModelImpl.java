/*
 * Carries out live apply requests through the message apply service, signing each one with the
 * token and id of the user held in the GlobalData singleton. Replies are parsed into that same
 * singleton. The apply list goes to messageApplyInfo, and a session's TXRoomId and ChatAVId go to
 * roomNum and chatAVId. Callers should therefore read those fields only after the matching success
 * callback. Each request registers a direct route (onServiceSuccess) and a two-step route
 * (onAsyncSuccess returning a {statusCode, value} pair, then onMainSuccess), and both must produce
 * the same outcome. Service errors pass errorInfo to onError.
 */
package com.cytenor.anterroom.communicate.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MessageApplyInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageApplyService;
import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveApplyModelImpl implements LiveApplyModel {

    /**
     * Answers a received apply with the given state. A non-empty reply also supplies the room
     * number and ChatAV id of the live session. These are stored in GlobalData before
     * onProcessSuccess(state), so the listener can use them.
     */
    @Override
    public void processLiveApply(final String recMessageApplyId, final int state, final OnLiveApplyListener onLiveApplyListener) {
        try {
            // The GlobalData user's token and id are read when this line runs, so a user must
            // already be set or the call fails before any request is made.
            RMessageApplyService.getInstance().receiveMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), recMessageApplyId, state, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            JSONArray dataJsonArray = new JSONArray(result);
                            if (dataJsonArray.length() > 0) {
                                JSONObject dataJsonObject = dataJsonArray.getJSONObject(0);
                                // getInt and getString throw JSONException when TXRoomId or
                                // ChatAVId is missing, which ends this callback before any
                                // listener call.
                                GlobalData.getInstace().roomNum = dataJsonObject.getInt("TXRoomId");
                                GlobalData.getInstace().chatAVId = dataJsonObject.getString("ChatAVId");
                                onLiveApplyListener.onProcessSuccess(state);
                            }else{
                                // An empty reply array counts as a failure and is reported with
                                // this fixed message.
                                onLiveApplyListener.onError("回复消息申请失败！");
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            JSONArray dataJsonArray = new JSONArray(result);
                            if (dataJsonArray.length() > 0) {
                                JSONObject dataJsonObject = dataJsonArray.getJSONObject(0);
                                GlobalData.getInstace().roomNum = dataJsonObject.getInt("TXRoomId");
                                GlobalData.getInstace().chatAVId = dataJsonObject.getString("ChatAVId");
                            }
                            // The whole array is returned, not just one value, so onMainSuccess
                            // can repeat the length check. The globals are already written at this
                            // point.
                            return new Object[]{statusCode, dataJsonArray};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            JSONArray dataJsonArray = (JSONArray) content;
                            // Same decision as the direct route. Example:
                            // [{"TXRoomId":8,"ChatAVId":"c1"}] has already stored 8 and "c1" and
                            // now reports the state, while [] reports the error text.
                            if (dataJsonArray.length() > 0) {
                                onLiveApplyListener.onProcessSuccess(state);
                            }else{
                                onLiveApplyListener.onError("回复消息申请失败！");
                            }
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLiveApplyListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            // Exceptions raised while starting the request are only printed, so the listener hears
            // nothing in that case.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an apply from the global user (token, id and TXUserId) to the receiving peer, for the
     * given room and apply type. On success the server's reply replaces GlobalData
     * messageApplyInfo.
     */
    @Override
    public void sendLiveApply(final String receivePeerId, final String receivePeerTXId,
                              final String chatRoomId, final int applyType, final OnLiveApplyListener onLiveApplyListener) {
        try {
            RMessageApplyService.getInstance().sendMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), GlobalData.getInstace().user.getTXUserId(),
                    receivePeerId, receivePeerTXId, chatRoomId, applyType, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // Gson needs the TypeToken to keep the ArrayList<MessageApplyInfo>
                            // element type. The parsed list replaces any previous messageApplyInfo
                            // rather than adding to it.
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            GlobalData.getInstace().messageApplyInfo = gson.fromJson(result, listType);
                            // onSendSuccess carries no data; the reply is available only through
                            // messageApplyInfo.
                            onLiveApplyListener.onSendSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            GlobalData.getInstace().messageApplyInfo = gson.fromJson(result, listType);
                            // The value slot is unused. onMainSuccess ignores its content and
                            // relies on the list already stored above.
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onLiveApplyListener.onSendSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLiveApplyListener.onError(errorInfo);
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
     * Closes an apply by its id. The reply body is ignored on both success routes, no GlobalData
     * field changes, and only onCloseSuccess is signalled.
     */
    @Override
    public void closeLiveApply(final String MessageApplyId, final OnLiveApplyListener onLiveApplyListener) {
        try {
            RMessageApplyService.getInstance().closeMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), MessageApplyId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onLiveApplyListener.onCloseSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onLiveApplyListener.onCloseSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLiveApplyListener.onError(errorInfo);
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
     * Loads one apply by id into GlobalData messageApplyInfo. When that apply is an accepted video
     * apply, it also refreshes roomNum and chatAVId before onGetSuccess.
     */
    @Override
    public void getLiveApply(final String MessageApplyId, final OnLiveApplyListener onLiveApplyListener) {
        // Escape quotes so the id cannot break out of the SQL string literal
        String safeApplyId = MessageApplyId == null ? null : MessageApplyId.replace("'", "''");
        // Example: id 12 gives m.Id='12' and id a'b gives m.Id='a''b'. A null id is concatenated
        // as the text null, giving m.Id='null'.
        String conditionsSql = "m.Id='" + safeApplyId + "'";
        try {
            RMessageApplyService.getInstance().getMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), conditionsSql, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            GlobalData.getInstace().messageApplyInfo = gson.fromJson(result, listType);
                            // The same text is parsed again as a JSONArray because TXRoomId and
                            // ChatAVId are read from the raw first object, not from the
                            // MessageApplyInfo list.
                            JSONArray dataJsonArray = new JSONArray(result);
                            if (dataJsonArray.length() > 0) {
                                // Only a first row whose apply type equals
                                // Constant.MESSAGE_APPLY_TYPE_VIDEO and whose state is 1 updates
                                // the room fields. Any other row leaves roomNum and chatAVId with
                                // their earlier values. Example: a video apply with state 0
                                // refreshes messageApplyInfo but not the room fields.
                                if (GlobalData.getInstace().messageApplyInfo.get(0).getApplyType() == Constant.MESSAGE_APPLY_TYPE_VIDEO && GlobalData.getInstace().messageApplyInfo.get(0).getState() == 1) {
                                    //语音、视频消息申请、且申请通过
                                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(0);
                                    GlobalData.getInstace().roomNum = dataJsonObject.getInt("TXRoomId");
                                    GlobalData.getInstace().chatAVId = dataJsonObject.getString("ChatAVId");
                                }
                            }
                            // This is reached for any array, empty included, so onGetSuccess does
                            // not mean an apply was found; the contents of messageApplyInfo show
                            // whether one was.
                            onLiveApplyListener.onGetSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            GlobalData.getInstace().messageApplyInfo = gson.fromJson(result, listType);
                            JSONArray dataJsonArray = new JSONArray(result);
                            if (dataJsonArray.length() > 0) {
                                // Must match the check in onServiceSuccess so both routes leave
                                // the same GlobalData state.
                                if (GlobalData.getInstace().messageApplyInfo.get(0).getApplyType() == Constant.MESSAGE_APPLY_TYPE_VIDEO && GlobalData.getInstace().messageApplyInfo.get(0).getState() == 1) {
                                    //语音、视频消息申请、且申请通过
                                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(0);
                                    GlobalData.getInstace().roomNum = dataJsonObject.getInt("TXRoomId");
                                    GlobalData.getInstace().chatAVId = dataJsonObject.getString("ChatAVId");
                                }
                            }
                            // No value is passed on, because onMainSuccess only signals
                            // onGetSuccess and the results already sit in GlobalData.
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onLiveApplyListener.onGetSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLiveApplyListener.onError(errorInfo);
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
    public void sendMessageApplies(String token, String UserId, String forChatAVId,
                                   String forTXGroupId, int applyFromType, JSONObject Entities, BaseListener commonListener) {

    }

    /**
     * Asks the service to close the ChatAV session with the given id and reports onCloseAVSuccess.
     * The reply body is ignored, and the stored roomNum and chatAVId are left as they were.
     */
    @Override
    public void closeLive(String chatAVId, final OnLiveApplyListener onLiveApplyListener) {
        try {
            RMessageApplyService.getInstance().closeChatAV(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), chatAVId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onLiveApplyListener.onCloseAVSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onLiveApplyListener.onCloseAVSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLiveApplyListener.onError(errorInfo);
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
     * Posts an apply notice for a chat room using the global user's credentials. Only failures
     * reach the listener, through onError; both success routes return without notifying anyone.
     */
    @Override
    public void sendMessageApplyNotice(int chatRoomId, int applyFromType, final BaseListener baseListener) {
        try {
            RMessageApplyService.getInstance().sendMessageApplyNotice(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), chatRoomId, applyFromType, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            // This is the only callback that reaches baseListener.
                            baseListener.onError(errorInfo);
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
