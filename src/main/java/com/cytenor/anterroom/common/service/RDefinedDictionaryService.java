/*
 * Wraps the create and query calls for a defined dictionary scoped by company. Both methods build
 * params with token, userId and companyId plus one more field. They pass these to the inherited
 * execute with the operation name and callback. One lazily created instance is shared through
 * getInstance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RDefinedDictionaryService extends RBaseService {

    private static RDefinedDictionaryService sInstance;

    private RDefinedDictionaryService() {
    }

    /**
     * The instance is created on first use, and the same one is returned afterwards.
     */
    public static RDefinedDictionaryService getInstance() {
        if (sInstance == null) {
            sInstance = new RDefinedDictionaryService();
        }
        return sInstance;
    }

    /**
     * The new entry's data is nested as a JSON object under "row".
     */
    public void createDefinedDictionary(String token,
                                        String userId,
                                        String companyId,
                                        JSONObject row,
                                        RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("row", row);
        execute("createDefinedDictionary", jsonParams, callback);
    }

    /**
     * The filter is sent as the raw conditions string; nothing here parses it.
     */
    public void getDefinedDictionaryByConditions(String token, String userId, String companyId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("conditions", conditions);
        execute("getDefinedDictionaryByConditions", jsonParams, callback);
    }
}
