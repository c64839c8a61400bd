/*
 * Fetches the current user's companies from RCRCompanyService and keeps GlobalData's companyInfos
 * list up to date. getCompanys replaces the whole list with the response and saves the raw JSON
 * under "local_companyinfos". getCompaniesByConditions asks for one company by id and merges it
 * into the list. The merge replaces the entry in place, appends a new one, or, on the async route,
 * removes it when the response is empty. The list is saved only when
 * GlobalData.isSupportLocalCache is set. Both methods read the token and id from GlobalData's
 * user, so a user must be held there before they are called.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.corporation.RCRCompanyService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetCompanysModelImpl implements GetCompanysModel {

    /**
     * Set to true whenever a getCompaniesByConditions response is handled. It is shared by all
     * calls on this instance.
     */
    private boolean single = false;
    @Override
    public void getCompanys(final OnListener onListener) {
        try {

            // A blank condition string is sent, unlike getCompaniesByConditions, which filters on
            // one company id.
            String conditions = " ";
            // GlobalData's user is dereferenced here, so it must not be null when this runs.
            RCRCompanyService.getInstance().getMyCompanies(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // The raw response is saved before parsing, then the parsed list
                            // replaces the global list in place.
                            SharedPreferencesHelper.getInstance().saveData("local_companyinfos",result);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                            List<CompanyInfo> companyInfos = gson.fromJson(result, listType);
                            GlobalData.getInstace().companyInfos.clear();
                            GlobalData.getInstace().companyInfos.addAll(companyInfos);
                            onListener.onSuccess();
                        }

                        @Override
                        public  Object[] onAsyncSuccess(int statusCode, String content) throws JSONException,
                                UnsupportedEncodingException {
                            // Same save-and-replace steps as onServiceSuccess. The caller is told
                            // of success only later, in onMainSuccess.
                            SharedPreferencesHelper.getInstance().saveData("local_companyinfos",content);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                            List<CompanyInfo> companyInfos = gson.fromJson(content, listType);
                            GlobalData.getInstace().companyInfos.clear();
                            GlobalData.getInstace().companyInfos.addAll(companyInfos);

                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int statusCode, String content) {
                            // On service errors the caller gets onError with the response body,
                            // followed by onFail.
                            onListener.onError(content);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException from making the request is caught. The caller gets
            // the same onError and onFail pair as for service errors.
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
    @Override
    public void getCompaniesByConditions(String token, String userid, String groupId, final OnListener onListener) {
        try {
            RCRCompanyService.getInstance().getMyCompanies(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    "c.Id='" + String.valueOf(groupId).replace("'", "''") + "'", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                            ArrayList<CompanyInfo> groupInfos = gson.fromJson(result, listType);
                            single = true;
                            // Only the first returned company is used. When onServiceSuccess gets
                            // an empty response, the list is left as it was.
                            if (groupInfos.size() > 0) {
                                CompanyInfo groupInfo = groupInfos.get(0);
                                // If the company is not held yet, it is appended at the end of the
                                // list.
                                if(GlobalData.getInstace().getCompany(groupId) == null){
                                    GlobalData.getInstace().companyInfos.add(groupInfo);
                                }else{
                                    // The old entry is swapped out at its own position to keep the
                                    // list order. For example, with [A,B,C] and B updated, index 1
                                    // is found, B is removed and B' is put back at 1, giving
                                    // [A,B',C].
                                    CompanyInfo oldgroupInfo = GlobalData.getInstace().getCompany(groupId);
                                    int index = GlobalData.getInstace().companyInfos.indexOf(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.remove(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.add(index,groupInfo);
                                }
                            }

                            // The whole merged list is written back, not the raw response, and
                            // only when local caching is on.
                            if(GlobalData.getInstace().isSupportLocalCache) {
                                SharedPreferencesHelper.getInstance().saveData("local_companyinfos", new Gson().toJson(GlobalData.getInstace().companyInfos));
                            }

                            onListener.onSuccess();
                        }

                        @Override
                        public  Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>(){}.getType();
                            ArrayList<CompanyInfo> groupInfos = gson.fromJson(content, listType);
                            // Same merge as onServiceSuccess, except that an empty response
                            // removes the company held for groupId.
                            single = true;
                            if (groupInfos.size() > 0) {
                                CompanyInfo groupInfo = groupInfos.get(0);
                                if(GlobalData.getInstace().getCompany(groupId) == null){
                                    GlobalData.getInstace().companyInfos.add(groupInfo);
                                }else{
                                    CompanyInfo oldgroupInfo = GlobalData.getInstace().getCompany(groupId);
                                    int index = GlobalData.getInstace().companyInfos.indexOf(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.remove(oldgroupInfo);
                                    GlobalData.getInstace().companyInfos.add(index,groupInfo);
                                }
                            }else{//执行群删除
                                CompanyInfo oldgroupInfo = GlobalData.getInstace().getCompany(groupId);
                                GlobalData.getInstace().companyInfos.remove(oldgroupInfo);
                            }

                            // The list is saved after the merge or removal, so the stored copy
                            // matches GlobalData.
                            if(GlobalData.getInstace().isSupportLocalCache) {
                                SharedPreferencesHelper.getInstance().saveData("local_companyinfos", new Gson().toJson(GlobalData.getInstace().companyInfos));
                            }

                            return new Object[]{statusCode,""};
                        }

                        // On this route the caller's onListener is not called on success. Only the
                        // global company change listeners are run.
                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            GlobalHelper.getInstance().executeCompanyChangeListener();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int statusCode, String content) {
                            // Service errors reach the caller as onError with the body, followed
                            // by onFail.
                            onListener.onError(content);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed. The caller's listener is not called.
            e.printStackTrace();

        }
    }
}
