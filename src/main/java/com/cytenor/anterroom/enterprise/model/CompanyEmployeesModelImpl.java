/*
 * Fetches employee lists from the RCREmployeeService singleton and passes each request's lifecycle
 * on to a GetEmployeesListener. All three methods follow one pattern: an anonymous
 * RServiceCallback forwards start, error and finish to the listener. In onAsyncSuccess it parses
 * the response body with Gson into an ArrayList of EmployeeInfo, and in onMainSuccess it hands
 * that list to a success method specific to the query. No state is kept between calls; every
 * request builds its own callback and Gson instance.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.service.corporation.RCREmployeeService;
import com.cytenor.anterroom.enterprise.listener.GetEmployeesListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CompanyEmployeesModelImpl implements CompanyEmployeeModel{
    @Override
    public void getEmployee(String token, String userId, String companyId, String searchKey, final GetEmployeesListener listener) {
        try {
            RCREmployeeService.getInstance().getEmployees(token, userId, companyId, searchKey, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds EmployeeInfo objects rather than generic maps. For example, a
                    // JSON array of two objects yields a list of size two.
                    ArrayList<EmployeeInfo> employeeInfos = gson.fromJson(result, new TypeToken<ArrayList<EmployeeInfo>>(){}.getType());
                    return new Object[]{statusCode, employeeInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This is an unchecked cast; a content value of any other type fails here with
                    // ClassCastException.
                    ArrayList<EmployeeInfo> employeeInfos = (ArrayList<EmployeeInfo>)content;
                    listener.getEmployeesSuccess(employeeInfos);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    // Only the error text reaches the listener; the method name and errorCode are
                    // dropped.
                    listener.onError(error);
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

    @Override
    public void getEmployeesInfoByUserIds(String token, String userId, String companyId, JSONArray userIds, final GetEmployeesListener listener) {
        try {
            RCREmployeeService.getInstance().getEmployeesInfoByUserIds(token, userId, companyId, userIds, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<EmployeeInfo> employeeInfos = gson.fromJson(result, new TypeToken<ArrayList<EmployeeInfo>>(){}.getType());
                    return new Object[]{statusCode, employeeInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<EmployeeInfo> employeeInfos = (ArrayList<EmployeeInfo>)content;
                    listener.getEmployeesByUserIdsSuccess(employeeInfos);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    listener.onError(error);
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

    @Override
    public void getEmployeesByClassify(String token, String userId, String companyId, int type, String searchKey, final GetEmployeesListener listener) {
        try {
            RCREmployeeService.getInstance().getEmployeesByClassify(token, userId, companyId, type, searchKey, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<EmployeeInfo> employeeInfos = gson.fromJson(result, new TypeToken<ArrayList<EmployeeInfo>>(){}.getType());
                    return new Object[]{statusCode, employeeInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<EmployeeInfo> employeeInfos = (ArrayList<EmployeeInfo>)content;
                    listener.getEmployeesByClassifySuccess(employeeInfos);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    listener.onError(error);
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
