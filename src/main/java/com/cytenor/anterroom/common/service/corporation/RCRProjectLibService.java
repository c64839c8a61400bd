/*
 * Builds remote requests that submit, query, create, delete and count a company's project library
 * entries. Each method fills a new RJsonParams with the token, user id, usually a company id, and
 * its own arguments. It then passes that object to the inherited execute with an operation name
 * and the caller's callback. For several methods the operation name differs from the method name,
 * so the string passed to execute, not the method name, decides which operation is requested. The
 * single instance is created lazily by getInstance.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RCRProjectLibService extends RCompanyRootService{

    private static RCRProjectLibService sInstance;

    /**
     * Creates the instance on the first call and returns it on later calls.
     */
    public static RCRProjectLibService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRProjectLibService();
        }
        return sInstance;
    }

    /**
     * The operation sent is commitProject_1, not commitProject; the project data travels as a
     * JSONObject under the key row.
     */
    public void commitProject(String token,String userId,String companyId,JSONObject row,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("row",row);
        execute("commitProject_1",jsonParams,callback);
    }

    /**
     * conditions is a JSONObject here, while getMyProjectlibByConditions takes a string.
     */
    public void getProjectsByConditions(String token, String userId, String companyId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getProjectsByConditions",jsonParams,callback);
    }

    /**
     * The operation name passed to execute is returnProject, even though this method is named
     * deleteProject.
     */
    public void deleteProject(String token, String userId, String companyId, String projectId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("projectId",projectId);
        execute("returnProject",jsonParams,callback);
    }

    /**
     * Sends no company id, only the token, user id and a conditions JSONObject.
     */
    public void getProjectsByConditionsOfMobile(String token, String userId, JSONObject conditions,
                                                RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("conditions", conditions);
        execute("getProjectsByConditionsOfMobile", params, callback);
    }

    /**
     * conditions is a plain string, put under the key conditions unchanged.
     */
    public void getMyProjectlibByConditions(String token,String userId,String companyId,String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("companyId",companyId);
        json.put("conditions",conditions);
        execute("getMyProjectlibByConditions",json,callback);
    }

    /**
     * Uses the same keys as getProjectsByConditions but names the getProjectOfFlow operation.
     */
    public void getProjectOfFlow(String token, String userId, String companyId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getProjectOfFlow",jsonParams,callback);
    }

    /**
     * The library definition goes as a JSONObject under the key suite. The declared JSONException
     * and UnsupportedEncodingException are not caught here.
     */
    public void createProjectLib(String token, String userId, String companyId, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("companyId", companyId);
        json.put("suite", suite);
        execute("createProjectLib", json, callback);
    }

    /**
     * Sends the same keys as getProjectsByConditions, but requests the getProjectLibRemindCount
     * operation.
     */
    public void getProjectLibRemindCount(String token, String userId, String companyId, JSONObject conditions,  RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("companyId", companyId);
        json.put("conditions", conditions);
        execute("getProjectLibRemindCount", json, callback);
    }

    /**
     * The operation name sent is getMyProjectLibChangeInfo. The request carries the project id but
     * no company id.
     */
    public void getProjectLibChangeInfo(String token, String userId, String projectId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);

        execute("getMyProjectLibChangeInfo", json, callback);

    }
}
