/*
 * Passes receivable requests for a contract to the RCRReceivableService singleton, wrapping each
 * ReceivableListener in an anonymous RServiceCallback. Every callback relays service start, error
 * and finish to the listener's onStart, onError and onFinish, so all five operations share one
 * lifecycle. The write operations (create, modify, audit) report success through a listener method
 * with no payload. The two queries use Gson to parse the raw response text into an ArrayList of
 * ReceivableInfo. Around each service call only UnsupportedEncodingException is caught, and it is
 * printed rather than passed to the listener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.service.corporation.RCRReceivableService;
import com.cytenor.anterroom.enterprise.listener.ReceivableListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiviableModelImpl implements ReceivableModel {

    @Override
    public void createReceivables(String accessToken, String userID, String contractId, JSONObject jsonObject, final ReceivableListener listener) {
        try {
            RCRReceivableService.getInstance().createReceivables(accessToken, userID, contractId, jsonObject, new RServiceCallback(){

                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    // Only the error text reaches the listener. The method name and numeric code
                    // are dropped, so a listener cannot tell failures apart by code.
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    // Relayed independently of the success and error callbacks, and this class
                    // imposes no ordering of its own between them.
                    listener.onFinish();
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    // Success carries no payload. The status code and the object are ignored.
                    listener.createReceivablesSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The status code and the raw text are passed on unparsed. Parsing, where
                    // it happens, is done in onMainSuccess.
                    return new Object[]{statusCode,content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The exception is printed and no listener method is called, so the listener gets
            // neither onError nor onFinish from this path.
            e.printStackTrace();
        }
    }

    @Override
    public void modifyReceivables(String accessToken, String userID, String contractId, int linkSourceType, String linkSourceId, JSONObject jsonObject, final ReceivableListener listener) {

        try {
            // linkSourceType and linkSourceId go to the service unchanged along with the row.
            // Apart from that, this callback differs from create's only in the success method it
            // calls.
            RCRReceivableService.getInstance().modifyReceivables(accessToken, userID, contractId, linkSourceType, linkSourceId, jsonObject, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    listener.modifyReceivablesSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void auditReceivables(String accessToken, String userID, String contractId, int linkSourceType, String linkSourceId, final ReceivableListener listener) {

        try {
            // Audit sends no JSON body, only the contract and the link source. Success is reported
            // through auditReceivablesSuccess with no data.
            RCRReceivableService.getInstance().auditReceivables(accessToken, userID, contractId, linkSourceType, linkSourceId, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    listener.auditReceivablesSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getReceivablesReceivableDetails(String accessToken, String userID, String contractId, String conditions, final ReceivableListener listener) {

        try {
            RCRReceivableService.getInstance().getReceivablesReceivableDetails(accessToken, userID, contractId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    // The cast assumes the response content arrives as a String, and another type
                    // would throw ClassCastException.
                    String result = (String) object;
                    Gson gson = new Gson();
                    // The TypeToken anonymous subclass keeps ArrayList<ReceivableInfo> for Gson,
                    // so a response array holding one object becomes a one-element list. Null or
                    // empty text yields null, which goes to the listener unchanged.
                    ArrayList<ReceivableInfo> receivableInfoBeans = gson.fromJson(result, new TypeToken<ArrayList<ReceivableInfo>>(){}.getType());
                    listener.getReceivableDetailsSuccess(receivableInfoBeans);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getChangeInfoOfReceivableDetails(String accessToken, String userID, String contractId, final ReceivableListener listener) {
        try {
            // Unlike the details query, this request takes no conditions string.
            RCRReceivableService.getInstance().getChangeInfoOfReceivableDetails(accessToken, userID, contractId, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    String result = (String) object;
                    Gson gson = new Gson();
                    // Parsing is the same as in getReceivablesReceivableDetails and only the
                    // listener method differs, so a change to the response format has to be made
                    // in both places.
                    ArrayList<ReceivableInfo> receivableInfoBeans = gson.fromJson(result, new TypeToken<ArrayList<ReceivableInfo>>(){}.getType());
                    listener.getChangeInfoOfReceivableDetailsSuccess(receivableInfoBeans);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
