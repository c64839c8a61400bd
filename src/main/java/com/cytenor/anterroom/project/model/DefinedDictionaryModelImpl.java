/*
 * Implements DefinedDictionaryModel on top of the RDefinedDictionaryService singleton, passing
 * token, user and company identifiers through unchanged. Both methods forward onStart, onError and
 * onFinish to the listener. Success is signalled from onMainSuccess only, after onAsyncSuccess has
 * either kept the raw body (create) or turned it into a Dictionary list with Gson (query). A
 * JSONException or UnsupportedEncodingException raised while issuing a request is printed and
 * swallowed, leaving the listener without any callback.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.service.RDefinedDictionaryService;
import com.cytenor.anterroom.project.listener.CreateDefinedDictionaryListener;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DefinedDictionaryModelImpl implements DefinedDictionaryModel {
    /**
     * The create reply body is never inspected; reaching onMainSuccess by itself counts as
     * success.
     */
    @Override
    public void createDefinedDictionary(String token, String userId, String companyId, JSONObject row, final CreateDefinedDictionaryListener listener) {
        try {
            RDefinedDictionaryService.getInstance().createDefinedDictionary(token, userId, companyId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    // The body is returned unparsed because createDefinedDictionarySuccess takes
                    // no arguments.
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    listener.createDefinedDictionarySuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException | UnsupportedEncodingException e) {
            // With both exception types caught here, a failure while building the request ends
            // silently, and neither onError nor onFinish reaches the listener.
            e.printStackTrace();
        }
    }

    /**
     * Filters by the caller's conditions string within companyId and delivers the parsed
     * Dictionary list.
     */
    @Override
    public void getDefinedDictionaryByConditions(String token, String userId, String companyId, String conditions, final GetDefinedDictionaryListener listener) {
        try {
            RDefinedDictionaryService.getInstance().getDefinedDictionaryByConditions(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken subclass preserves ArrayList<Dictionary> at runtime so Gson
                    // builds Dictionary objects. A malformed body throws Gson's unchecked
                    // JsonSyntaxException, which the declared exceptions do not cover.
                    ArrayList<Dictionary> dictionaries = gson.fromJson(jsonSuccess, new TypeToken<ArrayList<Dictionary>>(){}.getType());
                    return new Object[]{statusCode, dictionaries};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    // This unchecked cast relies on o being the list produced by onAsyncSuccess;
                    // any other type throws ClassCastException.
                    ArrayList<Dictionary> dictionaries = (ArrayList<Dictionary>) o;
                    listener.getDefinedDictionarySuccess(dictionaries);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // These separate catches behave like the multi-catch in createDefinedDictionary: they
            // only print.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
