/*
 * Wraps three company service calls, each handing RCRCompanyService a new anonymous
 * RServiceCallback that forwards start, error and finish events to the caller's listener and turns
 * the JSON reply into model objects. Company lookups parse the reply with Gson as a list of
 * CompanyInfo and report only its first entry, or a localized no-company message when the list is
 * null or empty. Quitting a company ignores the reply body and hands back the CompanyInfo the
 * caller passed in, while the space lookup parses a list of SpaceInfo. The class keeps no fields,
 * so each call stands alone.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.service.corporation.RCRCompanyService;
import com.cytenor.anterroom.contacts.Listener.OnGetCompanySpaceByConditionsListener;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class CompanyModelImpl implements CompanyModel {

    /**
     * Looks up companies matching conditions for the given token and user, forwarding each
     * callback event to the listener; userId is only passed on to the service.
     */
    @Override
    public void getCompaniesByConditions(String token, final String userId, String conditions, final OnGetCompanyInfoListener listener) {
        try {
            RCRCompanyService.getInstance().getCompaniesByConditions(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();

                    // The anonymous TypeToken subclass keeps the generic ArrayList<CompanyInfo>
                    // type at runtime; with a plain ArrayList.class Gson would lose the element
                    // type and build untyped maps instead of CompanyInfo objects.
                    Type listType = new TypeToken<ArrayList<CompanyInfo>>() {}.getType();
                    ArrayList<CompanyInfo> mCompanyList = gson.fromJson(result, listType);

                    // A JSON reply of null gives a null list and [] an empty one, and both lead to
                    // the no_this_company_info message; with two entries, as in [{...},{...}],
                    // only the first reaches the listener.
                    if(mCompanyList != null && mCompanyList.size() > 0){
                            listener.onGetCompanyInfoSuccess(mCompanyList.get(0));
                    }else {
                        listener.onError(MyApplication.getInstance().getString(R.string.no_this_company_info));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();

                    Type listType = new TypeToken<ArrayList<CompanyInfo>>() {}.getType();
                    ArrayList<CompanyInfo> mCompanyList = gson.fromJson(result, listType);

                    if(mCompanyList != null && mCompanyList.size() > 0){
                       // Pairs the status with the first company; the failure branch below uses -1
                       // as status and the message string as the value, so the second element's
                       // type tells the two cases apart.
                       return new Object[]{statusCode,mCompanyList.get(0)};
                    }else {
                        return new Object[]{-1, MyApplication.getInstance().getString(R.string.no_this_company_info)};
                    }
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // Only a CompanyInfo is forwarded; any other object, such as the message
                    // string from the empty-list branch of onAsyncSuccess, produces no listener
                    // call here.
                    if(result instanceof CompanyInfo){
                        listener.onGetCompanyInfoSuccess((CompanyInfo)result);
                    }
                }

                @Override
                public void onServiceError(String methodName, int methodId, String message) {
                    listener.onError(message);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The encoding exception from building the request is only logged and is not passed to
            // the listener.
            e.printStackTrace();
        }
    }

    /**
     * Signs the user out of companyId; info is not sent to the service but is returned unchanged
     * to the listener on success, so the caller learns which company was left.
     */
    @Override
    public void quitCompany(String token, final String userId, String companyId, final CompanyInfo info, final OnQuitCompanyListener listener) {
        try {
            RCRCompanyService.getInstance().signOutCompany(token, userId, companyId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onQuitCompanyInfoSuccess(info);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    // The reply body is discarded; success is reported from info alone.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    listener.onQuitCompanyInfoSuccess(info);
                }

                @Override
                public void onServiceError(String methodName, int methodId, String message) {
                    listener.onError(message);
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
     * Fetches the spaces matching conditions for userId; unlike the two company calls it takes no
     * token.
     */
    @Override
    public void getCompanySpaceByConditions(String userId, String conditions, final OnGetCompanySpaceByConditionsListener getCompanySpaceByConditionsListener) {
        try {
            RCRCompanyService.getInstance().getCompanySpaceByConditions(userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getCompanySpaceByConditionsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>() {
                    }.getType();
                    // Gson yields null for a JSON reply of null, and that null is returned in the
                    // pair as the list.
                    ArrayList<SpaceInfo> mCompanySpaceList = gson.fromJson(result, listType);
                    return new Object[]{statusCode, mCompanySpaceList};
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // Casts back the list built in onAsyncSuccess, so the listener may receive
                    // null or an empty list.
                    ArrayList<SpaceInfo> mCompanySpaceList = (ArrayList<SpaceInfo>) result;
                    getCompanySpaceByConditionsListener.GetCompanySpaceByConditionsSuccess(mCompanySpaceList);
                }

                @Override
                public void onServiceError(String methodName, int methodId, String message) {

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
