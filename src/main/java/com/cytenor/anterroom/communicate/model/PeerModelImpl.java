/*
 * Looks up peers by their TX ids through the user service. The single lookup builds a SQL
 * condition on u.TXUserId and reports the first matching UserInfo, forwarding start, finish and
 * errors to the listener. The batch lookup sends the txids string with the global user's
 * credentials and sorts the returned peers into departments and persons by PeerType. It converts
 * them and appends them to the caches in GlobalData before signalling onGetPeerGroupSuccess. Batch
 * results come only through the two-step onAsyncSuccess then onMainSuccess route, since its
 * onServiceSuccess is empty.
 */
package com.cytenor.anterroom.communicate.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.PeerPersonInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeerModelImpl implements PeerModel {
    @Override
    public void getPeerInfoByTXId(String token, String userId, String txId, final OnGetPeerListener onGetPeerListener) {

        // Escape quotes so the id cannot break out of the SQL string literal
        String safeTxId = txId == null ? null : txId.replace("'", "''");
        // Example: txId u01 gives u.TXUserId = 'u01', and a null txId becomes the text null inside
        // the quotes.
        String sqlWhere = "u.TXUserId = '" + safeTxId + "'";
        try {
            RUserService.getInstance().getUserInfoByConditions(token, userId, sqlWhere, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // Of the two lookups, only this one forwards onStart and onFinish to the
                    // listener.
                    onGetPeerListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    // Gson maps each row to UserInfo and only the first is reported. An empty or
                    // null list reports nothing, so no success callback arrives when no user
                    // matches.
                    ArrayList<UserInfo> userInfoArrayList= gson.fromJson(result, rowsType);
                    if (userInfoArrayList != null && userInfoArrayList.size() > 0) {
                        onGetPeerListener.onSuccess(userInfoArrayList.get(0));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> userInfoArrayList= gson.fromJson(result, rowsType);
                    if (userInfoArrayList != null && userInfoArrayList.size() > 0) {
                        return new Object[]{statusCode, userInfoArrayList.get(0)};
                    }
                    // An empty string marks no match. onMainSuccess tests instanceof UserInfo, so
                    // this value is filtered out rather than cast.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content instanceof UserInfo) {
                        onGetPeerListener.onSuccess((UserInfo) content);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onGetPeerListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onGetPeerListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Unlike the batch lookup, a failure to start the request is reported to the listener
            // as well as printed.
            onGetPeerListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onGetPeerListener.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Takes the token and id from the GlobalData user, so a user must be set before calling.
     */
    @Override
    public void getPeerInfoByTXIds(String txids, final OnGetPeerListener onGetPeerListener) {
        try {
            RUserService.getInstance().getPeerInfoByTXIds(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), txids, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw text is passed through unparsed. All parsing happens in
                    // onMainSuccess, where a JSON error can be sent to onError.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String peerMembers = (String) content;
                    JSONArray jsonArrayDepartMent = new JSONArray();
                    JSONArray jsonArrayUser = new JSONArray();
                    try {
                        JSONArray peerMembersJsonArray = new JSONArray(peerMembers);
                        // Each entry is routed by its PeerType: departments and persons go to
                        // separate arrays, and entries without PeerType or with any other value
                        // are dropped. Example: entries typed department, person and none yield
                        // one department and one user.
                        for (int i = 0; i < peerMembersJsonArray.length(); i++) {
                            JSONObject peerObj = peerMembersJsonArray.optJSONObject(i);
                            if (peerObj.has("PeerType")) {
                                if (peerObj.optInt("PeerType") == Constant.PEER_TYPE_DEPARTMENT) {
                                    jsonArrayDepartMent.put(peerObj);
                                }
                                if(peerObj.optInt("PeerType")==Constant.PEER_TYPE_PERSON){
                                    jsonArrayUser.put(peerObj);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onGetPeerListener.onError(e.getMessage());
                        // Returning here skips both caches and onGetPeerGroupSuccess, so a
                        // malformed reply ends with onError alone.
                        return;
                    }
                    if (jsonArrayDepartMent.length() > 0) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<DepartmentInfo>>() {
                        }.getType();
                        ArrayList<DepartmentInfo> departmentInfoArrayList = gson.fromJson(jsonArrayDepartMent.toString(), listType);
                        for (DepartmentInfo departmentInfo : departmentInfoArrayList) {
                            // Fills TXGroupId from TXId, so each cached department carries the
                            // same value under both fields.
                            departmentInfo.setTXGroupId(departmentInfo.getTXId());

                        }
                        // Entries are appended without checking for existing ones, so the cache
                        // grows with every call that returns departments.
                        GlobalData.getInstace().cacheDepartmentInfos.addAll(departmentInfoArrayList);
                    }
                    if(jsonArrayUser.length()>0){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<PeerPersonInfo>>() {
                        }.getType();
                        ArrayList<PeerPersonInfo> peerPersonInfos = gson.fromJson(jsonArrayUser.toString(), listType);
                        ArrayList<UserInfo> userInfos=new ArrayList<>();
                        // Each person becomes a new UserInfo with four fields copied: TXId as
                        // TXUserId, Name as NickName, plus FaceImage and Id. Other UserInfo fields
                        // keep their defaults.
                        for (PeerPersonInfo peerPersonInfo:peerPersonInfos){
                            UserInfo userInfo=new UserInfo();
                            userInfo.setTXUserId(peerPersonInfo.getTXId());
                            userInfo.setNickName(peerPersonInfo.getName());
                            userInfo.setFaceImage(peerPersonInfo.getFaceImage());
                            userInfo.setId(peerPersonInfo.getId());
                            userInfos.add(userInfo);
                        }
                        // Appended without checking for existing entries, like the department
                        // cache.
                        GlobalData.getInstace().cacheUserInfos.addAll(userInfos);
                    }
                    // This is called even when both arrays are empty, so it means the reply was
                    // processed, not that any peer was found.
                    onGetPeerListener.onGetPeerGroupSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onGetPeerListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (JSONException e) {
            // Start-up exceptions are printed only; this lookup sends no onError for them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
