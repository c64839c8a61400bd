/*
 * Builds remote requests that read and update notification message logs and send or check
 * notifications. Each method fills a new RJsonParams with the token, user id and its own
 * arguments. It then calls the inherited execute with an operation name and the caller's callback.
 * Most methods send no company id; getMenuNotifyInfo is the only one that does. The constructor is
 * private, so getInstance is the only way to get the shared object.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRProcessService extends RCompanyRootService {

    private static RCRProcessService sInstance;

    /**
     * Creates the instance on the first call and returns the same one later; no other code outside
     * the class can build one.
     */
    public static RCRProcessService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRProcessService();
        }
        return sInstance;
    }
    /**
     * Private, so outside code must go through getInstance.
     */
    private RCRProcessService() {
    }

    /**
     * Sends the token, user id and a conditions string only, with no company id.
     */
    public void getNotifyMessageLog(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("conditions",conditions);
        execute("getNotifyMessageLog",jsonParams,callback);
    }

    /**
     * Sends two JSONObjects, params and projectRow, under keys of the same names.
     */
    public void getDefaultNotifyInfo(String token, String userId, JSONObject params, JSONObject projectRow, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("params",params);
        jsonParams.put("projectRow",projectRow);
        execute("getDefaultNotifyInfo",jsonParams,callback);
    }

    /**
     * Uses the same keys as getNotifyMessageLog but names a different operation.
     */
    public void getNotifyMessageLogCount(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("conditions",conditions);
        execute("getNotifyMessageLogCount",jsonParams,callback);
    }

    /**
     * The conditions string chooses which log entries the setNotifyMessageLogRead operation
     * applies to.
     */
    public void setNotifyMessageLogRead(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("conditions",conditions);
        execute("setNotifyMessageLogRead",jsonParams,callback);
    }


    /**
     * The operation name sent is sendMemoDefaultNotify, which differs from this method's name;
     * execute receives that string.
     */
    public void execMemoDefaultNotify(String token,String userId,JSONObject params,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("params", params);

        execute("sendMemoDefaultNotify", json, callback);
    }

    /**
     * Sends a params JSONObject with the token and user id under the operation name
     * sendRealTimeMessage.
     */
    public void sendRealTimeMessage(String token,String userId,JSONObject params,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("params", params);

        execute("sendRealTimeMessage", json, callback);
    }

    /**
     * Sends the company, project and plan ids together with a conditions string, all as strings.
     */
    public void getMenuNotifyInfo(String token,String userId,String companyId,String projectId,String planId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("companyId",companyId);
        json.put("projectId",projectId);
        json.put("planId",planId);
        json.put("conditions",conditions);
        execute("getMenuNotifyInfo",json,callback);
    }

    /**
     * Takes the same arguments as getDefaultNotifyInfo but names the checkNotifyConfig operation.
     */
    public void checkNotifyConfig(String token,String userId, JSONObject params,JSONObject projectRow,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("params",params);
        json.put("projectRow",projectRow);
        execute("checkNotifyConfig",json,callback);

    }

}
