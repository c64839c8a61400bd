/*
 * Fetches the user's joined spaces, the spaces they follow, and each space's members through the
 * service singletons. Each response is parsed as a JSON array with Gson, and the results are
 * written into the shared lists on GlobalData. Every space fetched by getSpaces or
 * getUserAttentionSpaces is passed to getSpaceMembers, which fills that SpaceInfo's members list
 * in place. Each request wires one RServiceCallback, and the code relies on onAsyncSuccess filling
 * a list before onMainSuccess reads it. When isSupportLocalCache is set, the lists are also handed
 * to the matching Db model together with the caller's listener.
 */
package com.cytenor.anterroom.common.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RSpaceMemberService;
import com.cytenor.anterroom.common.service.RSpaceService;
import com.cytenor.anterroom.common.service.corporation.RCRSpaceAttentionMemberService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbMySpaceModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSpacesModelImpl implements GetSpacesModel{
    @Override
    public void getSpaces(final OnListener listener) {
        //获取我的群
        String conditions = "";
        try {
            // Token and id come from the logged-in user on GlobalData. getSpaces itself never
            // calls listener.onSuccess: the listener only reaches the per-space member requests
            // and the cache insert.
            RSpaceService.getInstance().getMemberSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String responseMethod, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>() {}.getType();
                    // The response must be a JSON array of space objects. The TypeToken carries
                    // the generic element type, because a plain ArrayList class would leave Gson
                    // without the SpaceInfo element type.
                    ArrayList<SpaceInfo> spacelist = (ArrayList<SpaceInfo>) gson.fromJson(response, listType);
                    // Clearing before addAll keeps the shared list an exact copy of the latest
                    // response rather than an accumulation across calls.
                    GlobalData.getInstace().myspaceInfos.clear();
                    GlobalData.getInstace().myspaceInfos.addAll(spacelist);
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    // SpaceId is copied from id for each space before its member request, because
                    // getSpaceMembers keys the request on getSpaceId(). With three spaces, three
                    // member requests go out, one per entry.
                    for (int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i++){
                        GlobalData.getInstace().myspaceInfos.get(i).setSpaceId(GlobalData.getInstace().myspaceInfos.get(i).getId());
                        getSpaceMembers(GlobalData.getInstace().myspaceInfos.get(i),listener);
                    }

                    // Only with isSupportLocalCache is the list stored through DbMySpaceModel;
                    // otherwise the spaces live only in GlobalData.
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbMySpaceModel().insertAllInfos(GlobalData.getInstace().myspaceInfos,listener);

                    }
                }



                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>() {}.getType();
                    ArrayList<SpaceInfo> list = (ArrayList<SpaceInfo>) gson.fromJson(content, listType);
                    // Every parsed space is marked with source type 1. The null and size check
                    // only skip this marking loop.
                    if (list != null && list.size() > 0){
                        for (int i = 0;i < list.size();i ++){
                            list.get(i).setSourceType(1);
                        }
                    }
                    // The list is replaced here and only read in onMainSuccess, which relies on
                    // this having run first.
                    GlobalData.getInstace().myspaceInfos.clear();
                    GlobalData.getInstace().myspaceInfos.addAll(list);
                    // onMainSuccess ignores its obj argument and reads myspaceInfos from
                    // GlobalData instead.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    for (int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i++){
                        GlobalData.getInstace().myspaceInfos.get(i).setSpaceId(GlobalData.getInstace().myspaceInfos.get(i).getId());
                        // Unlike the onServiceSuccess path, this path also tags every space with
                        // Constant.LOCAL_SPACE_TYPE_JOIN before its members are fetched.
                        GlobalData.getInstace().myspaceInfos.get(i).setLocalSpaceType(Constant.LOCAL_SPACE_TYPE_JOIN);
                        getSpaceMembers(GlobalData.getInstace().myspaceInfos.get(i),listener);
                    }

                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbMySpaceModel().insertAllInfos(GlobalData.getInstace().myspaceInfos,listener);

                    }
                }

                @Override
                public void onServiceError(String responseMethod, int retCode, String retMsg) {
                    // Only onError is called here, while the other two methods follow onError with
                    // onFail.
                    listener.onError(retMsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // A JSON or encoding failure thrown while starting the request is reported through
            // onError, the same way as a service error.
            e.printStackTrace();
            listener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void getUserAttentionSpaces(int codeType,final OnListener listener) {
        //获取关注的群组或圈子
        String conditions = " ";
        try {
            // type 为圈子(2) or 群组（1）
            RCRSpaceAttentionMemberService.getInstance().getUserAttentionSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),codeType, conditions, new RServiceCallback() {
                // Set by onAsyncSuccess from the first element's SourceType and read by
                // onMainSuccess to pick the list. It stays 0 when the array is empty, which sends
                // onMainSuccess down the spaceInfos branch with that list unchanged.
                private int resultType;

                @Override
                public void onServiceStart() {

                }


                @Override
                public void onServiceSuccess(String responseMethod, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>() {}.getType();
                    // This path fills spaceInfos whatever the SourceType. It calls
                    // listener.onSuccess right after starting the member requests and before the
                    // cache write.
                    ArrayList<SpaceInfo> list = (ArrayList<SpaceInfo>) gson.fromJson(response, listType);
                    GlobalData.getInstace().spaceInfos.clear();
                    GlobalData.getInstace().spaceInfos.addAll(list);
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    for (int i = 0; i < GlobalData.getInstace().spaceInfos.size(); i++){
                        getSpaceMembers(GlobalData.getInstace().spaceInfos.get(i),listener);
                    }
                    listener.onSuccess();
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbAttentionSpaceModel().insertAllInfos(GlobalData.getInstace().spaceInfos,listener);
                    }
                }


                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Log.e("TAG", "onAsyncSuccess: 结果：---"+content );
                    // The raw JSON is parsed with org.json only to read the first element. getInt
                    // throws JSONException if that element has no SourceType, and that one value
                    // decides the list for the whole array.
                    JSONArray jsonArray = new JSONArray(content);
                    if (jsonArray.length()>0) {

                        int sourcetype = jsonArray.optJSONObject(0).getInt("SourceType");
                        Log.e("TAG", "onAsyncSuccess: SourceType:----" + sourcetype);
                        resultType = sourcetype;
                        Gson gson = new Gson();

                        // Example: content [{SourceType: 2, ...}, {...}] gives resultType 2 and
                        // replaces companySpaceInfos, leaving spaceInfos as it was. A value other
                        // than 1 or 2 replaces neither list.
                        if (sourcetype == 1) {
                            Type listType = new TypeToken<ArrayList<SpaceInfo>>() {
                            }.getType();
                            ArrayList<SpaceInfo> list = (ArrayList<SpaceInfo>) gson.fromJson(content, listType);
                            GlobalData.getInstace().spaceInfos.clear();
                            GlobalData.getInstace().spaceInfos.addAll(list);

                        } else if (sourcetype == 2) {
                            Type listType = new TypeToken<ArrayList<SpaceInfo>>() {
                            }.getType();
                            ArrayList<SpaceInfo> listcompanys = (ArrayList<SpaceInfo>) gson.fromJson(content, listType);
                            GlobalData.getInstace().companySpaceInfos.clear();
                            GlobalData.getInstace().companySpaceInfos.addAll(listcompanys);


                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // The list filled in onAsyncSuccess gets the member requests and the cache
                    // write: companySpaceInfos for SourceType 2, otherwise spaceInfos.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    if (resultType == 2) {
                        for (int i = 0; i < GlobalData.getInstace().companySpaceInfos.size(); i++){
                            getSpaceMembers(GlobalData.getInstace().companySpaceInfos.get(i),listener);
                        }
                        // This onSuccess fires once for the attention call, in addition to any
                        // per-space onSuccess calls from getSpaceMembers when isNetCache is set.
                        listener.onSuccess();
                        if (GlobalData.getInstace().isSupportLocalCache){
                            new DbAttentionSpaceModel().insertAllInfos(GlobalData.getInstace().companySpaceInfos,listener);
                        }
                        // Returning here keeps the company branch from also requesting members for
                        // spaceInfos and caching that list.
                        return;
                    }
                    for (int i = 0; i < GlobalData.getInstace().spaceInfos.size(); i++){
                        getSpaceMembers(GlobalData.getInstace().spaceInfos.get(i),listener);
                    }
                    listener.onSuccess();
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbAttentionSpaceModel().insertAllInfos(GlobalData.getInstace().spaceInfos,listener);
                    }
                }

                @Override
                public void onServiceError(String responseMethod, int retCode, String retMsg) {
                    // Failures call onError with the message and then onFail, so a listener that
                    // reacts only to onFail still sees them.
                    listener.onError(retMsg);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while starting the request follow the same onError-then-onFail
            // order as service errors.
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        }
    }

    @Override
    public void getSpaceMembers(final SpaceInfo spaceInfo, final OnListener listener) {
        //根据群id获取群成员
        try {
            // The request is keyed on spaceInfo.getSpaceId(), so the caller must have set spaceId
            // first, as getSpaces does by copying it from id.
            RSpaceMemberService.getInstance().getSpaceMembers(spaceInfo.getSpaceId(), "", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String responseMethod, String response) throws JSONException, UnsupportedEncodingException {
                    if (spaceInfo != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {}.getType();
                        // Members are replaced on the very SpaceInfo object the caller passed. A
                        // space held in a GlobalData list therefore shows its new members without
                        // being re-added.
                        ArrayList<MemberInfo> list = (ArrayList<MemberInfo>) gson.fromJson(response, listType);
                        spaceInfo.members.clear();
                        spaceInfo.members.addAll(list);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            new DbMemberModel().insertAllInfos(spaceInfo.members,listener);
                        }
                        // With isNetCache set, onSuccess fires once per space whose members
                        // arrive. A caller that starts five member requests with one listener
                        // receives five success calls.
                        if (GlobalData.getInstace().isNetCache){
                            listener.onSuccess();
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    if (spaceInfo != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {}.getType();
                        ArrayList<MemberInfo> list = (ArrayList<MemberInfo>) gson.fromJson(content, listType);
                        spaceInfo.members.clear();
                        // This step only fills members; the cache write and the notification wait
                        // for onMainSuccess.
                        spaceInfo.members.addAll(list);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbMemberModel().insertAllInfos(spaceInfo.members,listener);
                    }
                    if (GlobalData.getInstace().isNetCache){
                        listener.onSuccess();
                    }
                }

                @Override
                public void onServiceError(String responseMethod, int retCode, String retMsg) {
                    // Each failing member request reports on its own. One listener can therefore
                    // receive both successes and errors from the same getSpaces or
                    // getUserAttentionSpaces call.
                    listener.onError(retMsg);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }
    }

}
