/*
 * Implements the dictionary query by calling RPJDefinedDictionaryService with an anonymous
 * callback. The raw JSON text passes untouched through onAsyncSuccess and is parsed by Gson into
 * Dictionary entries only in onMainSuccess. Start, result, error and finish are all forwarded to
 * the listener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.service.project.RPJDefinedDictionaryService;
import com.cytenor.anterroom.enterprise.listener.OnGetDictionaryListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 自定义字典查询
 */

public class PJDefinedDictionaryModelImpl implements PJDefinedDictionaryModel {


    @Override
    public void getDefinedDictionaryByConditions(String token, String userId, String companyId, String conditions, final OnGetDictionaryListener listener) {
        try {
            RPJDefinedDictionaryService.getInstance().getDefinedDictionaryByConditions(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Returning the raw text keeps all parsing in onMainSuccess, which casts
                    // content back to String, so both sides must agree on the payload type.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<Dictionary>>() {
                    }.getType();
                    // The body must be a top-level JSON array of dictionary entries. A body of
                    // null yields a null list, which is passed on as is.
                    ArrayList<Dictionary> dictionaries = gson.fromJson((String) content, listType);
                    listener.OnGetDictionaryListener(dictionaries);

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                    // On error the listener gets the message through onError and then a bare
                    // onFail, in that order.
                    listener.onError(errorInfo);
                    listener.onFail();
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Request-building failures are only printed, and no listener method is called for
            // them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }
}
