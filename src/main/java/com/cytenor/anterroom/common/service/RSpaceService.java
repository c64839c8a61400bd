/*
 * Fetches spaces through the inherited execute, with requests addressed under the space root by
 * the setmServerHost override. getSpaces sends no caller identity, while getMemberSpaces adds
 * token and userId.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Spaces (circles): all of them, or those the user belongs to.
 */
public class RSpaceService extends RBaseService {

    private static RSpaceService sInstance;

    public static RSpaceService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceService();
        }
        return sInstance;
    }

    /**
     * Posts to SPACE_ROOT_PATH + "SpaceService/".
     */
    @Override
    public void setmServerHost() {
        // Dropping the leading letter of the simple name turns "RSpaceService" into
        // "SpaceService", so the path follows any rename of the class.
        mServerHost = Constant.SPACE_ROOT_PATH + getClass().getSimpleName().substring(1) + "/";
    }

    /**
     * Sends only the conditions string, with no token or userId.
     */
    public void getSpaces(String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("conditions", conditions);
        execute("getSpaces", json, callback);
    }

    /**
     * Sends the same conditions field as getSpaces plus the caller's token and userId.
     */
    public void getMemberSpaces(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getMemberSpaces", json, callback);
    }
}
