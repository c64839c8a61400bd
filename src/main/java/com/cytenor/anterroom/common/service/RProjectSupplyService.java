/*
 * Sends an edited row of supplementary data for one project, with the caller's token and userId,
 * through the inherited execute. The result comes back by callback, and getInstance gives the one
 * shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Supplementary project data that a client (owner) may edit.
 */
public class RProjectSupplyService extends RBaseService {

    private static RProjectSupplyService sInstance;

    public static RProjectSupplyService getInstance() {
        if (sInstance == null) {
            sInstance = new RProjectSupplyService();
        }
        return sInstance;
    }

    /**
     * projectId picks the project; row carries the new values and is put as a whole JSONObject.
     */
    public void updateProjectSupply(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("updateProjectSupply", json, callback);
    }
}
