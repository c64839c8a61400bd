/*
 * Fetches departments, department members and combined department-and-member results from the
 * RCRDepartmentService singleton and delivers them to per-call listeners. Each method uses the
 * same pattern: an anonymous RServiceCallback forwards start, error and finish to the listener,
 * onAsyncSuccess turns the response text into a result, and onMainSuccess casts that result back
 * and passes it to the listener's success method. Where onAsyncSuccess parses with Gson, the list
 * type it returns must match the cast in onMainSuccess. Only getDepartments also writes into the
 * shared GlobalData.allDepartmentInfos cache, and the two combined queries return raw text and do
 * their JSON splitting in onMainSuccess.
 */
package com.cytenor.anterroom.enterprise.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.corporation.RCRDepartmentService;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentAndMemberListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersAndChildMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentsListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsAndMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDePartmentModelImpl implements GetDepartmentModel{
    @Override
    public void getDepartments(String token, String auto_id, String company_id, String date_version, final GetDepartmentsListener getDepartmentsListener) {
        try {
            RCRDepartmentService.getInstance().getDepartments(token, auto_id, company_id, date_version, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getDepartmentsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Gson needs the TypeToken because the response is a JSON array and the
                    // generic element type is erased at runtime, so the result is an ArrayList of
                    // DepartmentInfo.
                    Gson gson = new Gson();
                    ArrayList<DepartmentInfo> departmentInfos = gson.fromJson(content,new TypeToken<ArrayList<DepartmentInfo>>() {}.getType());
                    // The merge is keyed by department id: an entry that searchDepartment finds is
                    // removed and the new copy is appended, so updated departments move to the end
                    // of the cache. Example: a cache of [A old, B] and a response of [A new] give
                    // [B, A new]. If the response holds the same id twice, the later copy is the
                    // one left in the cache.
                    for(int i =0; i < departmentInfos.size(); i++){
                        DepartmentInfo departmentInfo = GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos, departmentInfos.get(i).getId());
                        if(departmentInfo == null){
                            GlobalData.getInstace().allDepartmentInfos.add(departmentInfos.get(i));
                        }else{
                            GlobalData.getInstace().allDepartmentInfos.remove(departmentInfo);
                            GlobalData.getInstace().allDepartmentInfos.add(departmentInfos.get(i));
                        }
                    }
                    // The listener receives the list as parsed from this response, not the merged
                    // cache.
                    return new Object[]{statusCode, departmentInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This unchecked cast relies on the list returned by onAsyncSuccess, so
                    // changing that return type means changing this cast as well.
                    ArrayList<DepartmentInfo> departmentInfos = (ArrayList<DepartmentInfo>) content;
                    getDepartmentsListener.getDepartmentsOnSuccess(departmentInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getDepartmentsListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getDepartmentsListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDepartmentMembers(String token, String auto_id, String company_id, String department_id, String date_version, final GetDepartmentMembersListener getDepartmentMembersListener) {
        try {
            RCRDepartmentService.getInstance().getDepartmentMembers(token, auto_id, company_id, department_id, date_version, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getDepartmentMembersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = gson.fromJson(content,new TypeToken<ArrayList<DepartmentMemberInfo>>() {}.getType());
                    return new Object[]{statusCode, departmentMemberInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = (ArrayList<DepartmentMemberInfo>) content;
                    getDepartmentMembersListener.getDepartmentMembersOnSuccess(departmentMemberInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getDepartmentMembersListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getDepartmentMembersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDepartmentMembersAndChildMembers(String token, String auto_id, String company_id, String department_id, final GetDepartmentMembersAndChildMembersListener getDepartmentMembersAndChildMembersListener) {
        try {
            RCRDepartmentService.getInstance().getDepartmentMembersAndChildMembers(token, auto_id, company_id, department_id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getDepartmentMembersAndChildMembersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = gson.fromJson(content,new TypeToken<ArrayList<DepartmentMemberInfo>>() {}.getType());
                    return new Object[]{statusCode, departmentMemberInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = (ArrayList<DepartmentMemberInfo>) content;
                    getDepartmentMembersAndChildMembersListener.getDepartmentMembersAndChildMembersOnSuccess(departmentMemberInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getDepartmentMembersAndChildMembersListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getDepartmentMembersAndChildMembersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDepartmentAndMembers(String token, String auto_id, final String company_id, JSONObject conditionInfo, final GetDepartmentAndMemberListener getDepartmentAndMemberListener) {
        try {
            RCRDepartmentService.getInstance().getDepartmentAndMembers(token, auto_id, company_id, conditionInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getDepartmentAndMemberListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // This logs the whole response body at error level under the tag TAG on every
                    // successful search.
                    Log.e("TAG", "onAsyncSuccess: 搜索结果：" + content);
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String str = (String) content;
                    // Both lists start empty, so the listener gets empty lists rather than null
                    // when an entity is absent or parsing stops part way.
                    ArrayList<DepartmentInfo> departmentInfos = new ArrayList<>();
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // The expected shape is an Entities array whose items carry an EntityName
                        // and a Rows array. RDepartment rows become DepartmentInfo and
                        // RDepartmentMember rows become DepartmentMemberInfo, and other entity
                        // names are skipped. If the same name appears twice, the later Rows
                        // replace the earlier list.
                        JSONArray jsonArray = jsonObject.getJSONArray("Entities");
                        for(int a = 0; a < jsonArray.length(); a++){
                            if(jsonArray.getJSONObject(a).getString("EntityName").equals("RDepartment")){
                                String departmentStr = jsonArray.getJSONObject(a).getJSONArray("Rows").toString();
                                Gson gson = new Gson();
                                departmentInfos = gson.fromJson(departmentStr,new TypeToken<ArrayList<DepartmentInfo>>() {}.getType());
                            }
                            if(jsonArray.getJSONObject(a).getString("EntityName").equals("RDepartmentMember")){
                                String departmentMemberStr = jsonArray.getJSONObject(a).getJSONArray("Rows").toString();
                                Gson gson = new Gson();
                                departmentMemberInfos = gson.fromJson(departmentMemberStr , new TypeToken<ArrayList<DepartmentMemberInfo>>() {}.getType());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDepartmentAndMemberListener.getDepartmentAndMemberOnSuccess(departmentInfos, departmentMemberInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getDepartmentAndMemberListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getDepartmentAndMemberListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMyDepartmentByConditions(String token, String auto_id, String company_id, String conditionInfo, final GetMyDepartmentsListener getMyDepartmentsListener) {
        try {
            RCRDepartmentService.getInstance().getMyDepartmentByConditions(token, auto_id, company_id, conditionInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getMyDepartmentsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<DepartmentInfo> departmentInfos = gson.fromJson(content,new TypeToken<ArrayList<DepartmentInfo>>() {}.getType());
                    return new Object[]{statusCode, departmentInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<DepartmentInfo> departmentInfos = (ArrayList<DepartmentInfo>) content;
                    getMyDepartmentsListener.getMyDepartmentsOnSuccess(departmentInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getMyDepartmentsListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getMyDepartmentsListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMyDepartmentAndMembersOfMobile(String token, String auto_id, String company_id, final GetMyDepartmentsAndMembersListener listener) {
        try {
            RCRDepartmentService.getInstance().getMyDepartmentAndMembersOfMobile(token, auto_id, company_id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Raw text is returned so that the split below can inspect each row before
                    // Gson maps it.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String str = (String) content;
                    // This stays null if the body or its Rows field cannot be parsed. Both arrays
                    // then remain empty, Gson maps the resulting "[]" texts to empty lists, and
                    // the listener still gets success with no data.
                    JSONArray jsonArray = null;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        jsonArray = new JSONArray(jsonObject.getString("Rows"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray departmentArray = new JSONArray();
                    JSONArray departmentMemberArray = new JSONArray();
                    if(jsonArray != null){
                        // Rows with a ParentId are departments, the rest are department members
                        for(int i = 0; i < jsonArray.length(); i++){
                            // optString returns an empty string for a missing ParentId, which
                            // sends that row to the member list. Example: rows [{Id:d1,
                            // ParentId:p}, {Id:m1}] put d1 in departmentArray and m1 in
                            // departmentMemberArray.
                            if(!RUtils.isEmpty(jsonArray.optJSONObject(i).optString("ParentId"))){
                                departmentArray.put(jsonArray.optJSONObject(i));
                            }else {
                                departmentMemberArray.put(jsonArray.optJSONObject(i));
                            }
                        }
                    }
                    // Turning each JSONArray back into text lets one Gson instance map both halves
                    // with the same field mapping that the other queries use.
                    Gson gson = new Gson();
                    ArrayList<DepartmentInfo> departmentInfos = gson.fromJson(departmentArray.toString(), new TypeToken<ArrayList<DepartmentInfo>>() {}.getType());
                    ArrayList<DepartmentMemberInfo> departmentMemberInfos = gson.fromJson(departmentMemberArray.toString(), new TypeToken<ArrayList<DepartmentMemberInfo>>() {}.getType());
                    listener.getMyDepartmentsAndMembersOnSuccess(departmentInfos, departmentMemberInfos);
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
}
