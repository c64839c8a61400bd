/*
 * Builds remote requests about a company's departments and their members. Each method puts the
 * caller's token, user id and company id, plus its own arguments, into a new RJsonParams. It then
 * hands that object to the inherited execute together with an operation name and the caller's
 * callback. One shared instance is reached through getInstance, and no request data is kept
 * between calls, so the methods can be called in any order.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRDepartmentService extends RCompanyRootService{

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static RCRDepartmentService sInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RCRDepartmentService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRDepartmentService();
        }
        return sInstance;
    }

    /**
     * conditions is passed as a plain string and is put into the parameters as it is given. The
     * UnsupportedEncodingException is not caught here, so it reaches the caller.
     */
    public void getDepartments(String token,String userId,String companyId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getDepartments",jsonParams,callback);
    }

    public void getDepartmentMembers(String token,String userId,String companyId,String departmentId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("departmentId",departmentId);
        jsonParams.put("conditions",conditions);
        execute("getDepartmentMembers",jsonParams,callback);
    }

    /**
     * Has no conditions argument, so only the company and department ids narrow this request.
     */
    public void getDepartmentMembersAndChildMembers(String token,String userId,String companyId,String departmentId,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("departmentId",departmentId);
        execute("getDepartmentMembersAndChildMembers",jsonParams,callback);
    }


    /**
     * Unlike getDepartments, conditions here is a JSONObject and goes into the parameters as an
     * object rather than a string.
     */
    public void getDepartmentAndMembers(String token,String userId,String companyId,JSONObject conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getDepartmentAndMembers",jsonParams,callback);
    }

    /**
     * Sends no department id, so only the user, company and conditions string identify the
     * department to fetch.
     */
    public void getMyDepartmentByConditions(String token,String userId,String companyId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getMyDepartmentByConditions",jsonParams,callback);
    }

    /**
     * Sends only the token, user id and company id, with no conditions or department id.
     */
    public void getMyDepartmentAndMembersOfMobile(String token,String userId,String companyId,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        execute("getMyDepartmentAndMembersOfMobile",jsonParams,callback);
    }

}
