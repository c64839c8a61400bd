/*
 * Builds one remote request that fetches message information settings that match a JSONObject of
 * conditions for a company. It fills a new RJsonParams with the ids and conditions and passes it
 * to the inherited execute with the caller's callback.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRMessageInfoCollocationService extends RCompanyRootService{

    private static RCRMessageInfoCollocationService sInstance;

    /**
     * The accessor is named getIntstance, not getInstance. It creates the instance on the first
     * call and returns it afterwards.
     */
    public static RCRMessageInfoCollocationService getIntstance() {
        if (sInstance == null) {
            sInstance = new RCRMessageInfoCollocationService();
        }
        return sInstance;
    }

    /**
     * conditions is a JSONObject here and is put into the parameters as an object.
     */
    public void getMessageInfoConfigByConditions(String token,String userId,String companyId,JSONObject conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getMessageInfoConfigByConditions",jsonParams,callback);
    }

}
