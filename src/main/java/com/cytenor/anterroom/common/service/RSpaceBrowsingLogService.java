/*
 * Reads and writes the browsing log of a space. setmServerHost is overridden so the address is
 * built from the space root and the class name. Both methods hand an RJsonParams to the inherited
 * execute with the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Visits to a space (its fans and browsing log).
 */
public class RSpaceBrowsingLogService extends RBaseService {

    private static RSpaceBrowsingLogService sInstance;

    public static RSpaceBrowsingLogService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceBrowsingLogService();
        }
        return sInstance;
    }

    /**
     * Posts to SPACE_ROOT_PATH + "SpaceBrowsingLogService/".
     */
    @Override
    public void setmServerHost() {
        // The simple class name minus its first letter gives the path:
        // "RSpaceBrowsingLogService".substring(1) is "SpaceBrowsingLogService", so renaming the
        // class changes the address.
        mServerHost = Constant.SPACE_ROOT_PATH + getClass().getSimpleName().substring(1) + "/";
    }

    /**
     * Sends two separate condition strings, userConditions and conditions, beside spaceId; both
     * are forwarded unchanged.
     */
    public void getSpaceBrowsingLogs(String token, String userId, String spaceId, String userConditions, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("spaceId", spaceId);
        json.put("userConditions", userConditions);
        json.put("conditions", conditions);
        execute("getSpaceBrowsingLogs", json, callback);
    }

    /**
     * Sends no token or userId, only spaceId and the row the caller built.
     */
    public void setSpaceBrowsingLog(String spaceId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("spaceId", spaceId);
        json.put("row", row);
        execute("setSpaceBrowsingLog", json, callback);
    }
}
