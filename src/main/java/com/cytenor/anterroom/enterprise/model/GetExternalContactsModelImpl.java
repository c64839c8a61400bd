/*
 * Fetches a company's external contacts from the RCRExternalContactsService singleton and delivers
 * them to a GetExternalContactsListener. The anonymous callback forwards start, error and finish
 * to the listener. onAsyncSuccess parses the response with Gson into a list of
 * ExternalContactInfo, and onMainSuccess casts that list back before handing it over. Nothing is
 * stored beyond the call.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.service.corporation.RCRExternalContactsService;
import com.cytenor.anterroom.enterprise.listener.GetExternalContactsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class GetExternalContactsModelImpl implements GetExternalContactsModel{
    @Override
    public void getExternalContacts(String token, String auto_id, String company_id, String date_version, final GetExternalContactsListener getExternalContactsListener) {
        try {
            RCRExternalContactsService.getInstance().getExternalContacts(token, auto_id, company_id, date_version, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getExternalContactsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The TypeToken keeps the ExternalContactInfo element type that erasure would
                    // otherwise drop, so the response must be a JSON array of contact objects.
                    Gson gson = new Gson();
                    ArrayList<ExternalContactInfo> externalContactInfos = gson.fromJson(content, new TypeToken<ArrayList<ExternalContactInfo>>() {}.getType());
                    return new Object[]{statusCode, externalContactInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This unchecked cast relies on onAsyncSuccess returning exactly this list
                    // type as its content.
                    ArrayList<ExternalContactInfo> externalContactInfos = (ArrayList<ExternalContactInfo>) content;
                    getExternalContactsListener.getExternalContactsOnSuccess(externalContactInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getExternalContactsListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getExternalContactsListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
