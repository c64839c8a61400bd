/*
 * Wraps three remote data-state calls. Each method copies its arguments into an RJsonParams under
 * fixed keys. It then hands the inherited execute the operation name, the params and the caller's
 * callback, so results arrive only through that callback. The constructor is private, so the
 * shared instance comes from getInstance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RDataStateService extends RBaseService {

    private static RDataStateService sInstance;

    private RDataStateService() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same instance.
     */
    public static RDataStateService getInstance() {
        if (sInstance == null){
            sInstance = new RDataStateService();
        }
        return sInstance;
    }

    /**
     * entities is nested as a JSON object under the key "entities". The declared JSONException
     * belongs to that put.
     */
    public void createDataState(String token,
                                String userId,
                                int sourceType,
                                String sourceId,
                                JSONObject entities,
                                RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("sourceType", sourceType);
        jsonParams.put("sourceId", sourceId);
        jsonParams.put("entities", entities);
        execute("createDataState", jsonParams, callback);
    }

    /**
     * conditions is passed on as a plain string and is not parsed or checked here.
     */
    public void getDataStateList(String token,
                                 String userId,
                                 String conditions,
                                 RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getDataStateList", jsonParams, callback);
    }

    /**
     * Sends the same identifying keys as createDataState (token, userId, sourceType and sourceId)
     * but no entities.
     */
    public void modifyDataState(String token,
                                String userId,
                                int sourceType,
                                String sourceId,
                                RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("sourceType", sourceType);
        jsonParams.put("sourceId", sourceId);
        execute("modifyDataState", jsonParams, callback);
    }

}
