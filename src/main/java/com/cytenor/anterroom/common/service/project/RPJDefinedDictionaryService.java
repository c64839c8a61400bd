/*
 * Requests dictionary entries for a company through the project root service, sending the
 * conditions as a string and passing the callback to the inherited execute.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RPJDefinedDictionaryService extends RProjectRootService {

    /**
     * Created on the first getInstance call and reused after; the private constructor leaves
     * getInstance as the only way to get one.
     */
    private static RPJDefinedDictionaryService sInstance;

    private RPJDefinedDictionaryService() {
    }

    public static RPJDefinedDictionaryService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJDefinedDictionaryService();
        }
        return sInstance;
    }


    public void getDefinedDictionaryByConditions(String token,String userId,String companyId,String conditions, RServiceCallback callback)throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("companyId",companyId);
        // conditions is a plain string here, not a JSONObject, so callers must serialize the
        // filter themselves.
        json.put("conditions",conditions);
        execute("getDefinedDictionaryByConditions",json,callback);
    }
}
