/*
 * Loads the user's blocked contacts from RBlackContactsService and makes them the app-wide list.
 * Each success path saves the raw JSON under "local_blackContactsInfos" and replaces GlobalData's
 * blackContactsInfos with the parsed entries. The service callback offers two success routes.
 * onServiceSuccess does the saving, the replacement and all notifications in one method.
 * onAsyncSuccess only saves and replaces, and the black-contact change listeners and the caller's
 * BaseListener are then run from onMainSuccess. Errors from the service, or exceptions thrown by
 * the request call, reach the caller through listener.onError.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RBlackContactsService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetBlackContactsModelImpl implements GetBlackContactsModel {
    @Override
    public void getBlackContacts(String token,String userid, String conditions, final BaseListener listener) {
        try {
            RBlackContactsService.getInstance().getBlackContacts(token, userid, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw response is saved before parsing, so the stored copy is updated even
                    // if parsing then throws.
                    SharedPreferencesHelper.getInstance().saveData("local_blackContactsInfos",result);
                    Gson gson = new Gson();
                    // A TypeToken is needed so Gson builds BlackContactInfo objects and not
                    // untyped maps.
                    Type listType = new TypeToken<ArrayList<BlackContactInfo>>(){}.getType();
                    List<BlackContactInfo> blackContactInfos = gson.fromJson(result, listType);
                    // Clearing and refilling keeps the same list object, so code holding a
                    // reference to blackContactsInfos sees the new entries.
                    GlobalData.getInstace().blackContactsInfos.clear();
                    GlobalData.getInstace().blackContactsInfos.addAll(blackContactInfos);
                    // Change listeners run only after the global list has been replaced, so they
                    // read the new data.
                    GlobalHelper.getInstance().executeBlackContactChangeListener();
                    listener.onSuccess();
                }

                @Override
                public  Object[] onAsyncSuccess(int statusCode, String content) throws JSONException,
                                                                                UnsupportedEncodingException {
                    // Same save-and-replace steps as onServiceSuccess, but no one is notified
                    // here.
                    SharedPreferencesHelper.getInstance().saveData("local_blackContactsInfos",content);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<BlackContactInfo>>(){}.getType();
                    List<BlackContactInfo> blackContactInfos = gson.fromJson(content, listType);
                    GlobalData.getInstace().blackContactsInfos.clear();
                    GlobalData.getInstace().blackContactsInfos.addAll(blackContactInfos);
                    // The status code and an empty string are returned as the result of this step.
                    // Notification follows in onMainSuccess.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Runs the notifications left out of onAsyncSuccess, in the same order: global
                    // black-contact listeners first, then the caller.
                    GlobalHelper.getInstance().executeBlackContactChangeListener();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String content) {
                    // The error body is passed to the caller as its message.
                    listener.onError(content);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Covers exceptions thrown while the request itself is made, as opposed to errors the
            // service reports back.
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
