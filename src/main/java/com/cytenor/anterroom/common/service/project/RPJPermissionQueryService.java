/*
 * Asks the project root service which functions a member may use in a work group, sending the app
 * code, group id and a function condition string to the inherited execute.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RPJPermissionQueryService extends RProjectRootService {

    /**
     * Created on the first getInstance call and reused after; the private constructor leaves
     * getInstance as the only access.
     */
    private static RPJPermissionQueryService sInstance;

    private RPJPermissionQueryService() {
    }

    public static RPJPermissionQueryService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJPermissionQueryService();
        }
        return sInstance;
    }

    public void getGroupMemberFunctionsPermission(String token,String userId,String appCode,String workGroupId,String functionCondition,
                                                  RServiceCallback callback)throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("appCode",appCode);
        json.put("workGroupId",workGroupId);
        // functionCondition is sent as a string, so any structured filter must be serialized by
        // the caller.
        json.put("functionCondition",functionCondition);
        execute("getGroupMemberFunctionsPermission",json,callback);
    }
}
