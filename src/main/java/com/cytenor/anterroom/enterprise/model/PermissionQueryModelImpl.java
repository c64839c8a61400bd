/*
 * Implements those operations on top of RPJPermissionQueryService and RProjectService. The member
 * query receives raw JSON text and keeps only the members whose RAppFunction object holds a
 * non-empty Rows array. It then maps those members to MemberInfo with Gson. The assigner change
 * reports no data, only success or error. Because its callback's onFinish is empty, it calls the
 * listener's onFinish itself on success, on error and on a request-building failure.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.project.RPJPermissionQueryService;
import com.cytenor.anterroom.enterprise.listener.OnGetPermissionGroupMembersListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组人员应用功能
 */

public class PermissionQueryModelImpl implements PermissionQueryModel {


    /**
     * Queries work-group members for an app and a function condition, then filters them before
     * delivery.
     */
    @Override
    public void getGroupMemberFunctionsPermission(String token, String userid, String appcode, String workgroupid, String functionCondition, final OnGetPermissionGroupMembersListener listener) {
        try {
            RPJPermissionQueryService.getInstance().getGroupMemberFunctionsPermission(token, userid, appcode, workgroupid, functionCondition, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    // The raw text goes through unchanged. Filtering and parsing both happen in
                    // onMainSuccess.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String s = (String) content;
                    // Collects the members that pass the filter. It exists before the try block so
                    // that whatever was gathered still reaches Gson if parsing fails partway.
                    JSONArray selected = new JSONArray();
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        // For example, [{RAppFunction:{Rows:[{...}]}},{RAppFunction:{Rows:[]}},{}]
                        // keeps only the first member. A missing RAppFunction, a missing Rows
                        // array and an empty Rows array each cause a member to be dropped.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            JSONObject rAppFunction = jsonObject1.optJSONObject("RAppFunction");
                            // The opt methods return null instead of throwing, so members with no
                            // RAppFunction or no Rows are skipped rather than aborting the loop.
                            JSONArray rows = rAppFunction == null ? null : rAppFunction.optJSONArray("Rows");
                            if (rows != null && rows.length() != 0) {
                                selected.put(jsonObject1);
                            }
                        }
                    } catch (JSONException e) {
                        // If the text is not an array, or an element is not an object, the
                        // exception is printed and the members collected before it are still
                        // delivered.
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                    }.getType();
                    // The filtered array is serialised again so Gson sees only the kept members.
                    // When none pass, the listener receives an empty list.
                    ArrayList<MemberInfo> memberInfos = gson.fromJson(selected.toString(), listType);
                    listener.onGetPermissionGroupMembers(memberInfos);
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Changes the business assigner of a project to the given user. The listener is told only of
     * start, success or error, and finish.
     */
    @Override
    public void modifyProjectBusinessAssigner(String token, String userid, String projectid, String assignerUserID, final OnGetPermissionGroupMembersListener listener) {
        try {
            RProjectService.getInstance().modifyProjectBusinessAssigner(token, userid, projectid, assignerUserID, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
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
                    // onFinish is sent before onSuccess. With the callback's own onFinish empty,
                    // this call and the ones on the error and exception paths are the only finish
                    // signals.
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // The error path likewise ends with an explicit onFinish after the message.
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // When the request cannot be built, the listener still gets onFinish, so this failure
            // path also ends with a finish call.
            listener.onFinish();
        }

    }
}
