/*
 * Builds remote requests that add, list, look up, modify and remove a company's employees. Each
 * method fills a new RJsonParams with the token, user id, company id and its own arguments. It
 * then calls the inherited execute with an operation name and the caller's callback. The one
 * instance is created lazily by getInstance and holds no per-request state.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCREmployeeService extends RCompanyRootService{
    private static RCREmployeeService sInstance;

    /**
     * Creates the instance the first time it is needed; later calls return the same object.
     */
    public static RCREmployeeService getInstance() {
        if (sInstance == null) {
            sInstance = new RCREmployeeService();
        }
        return sInstance;
    }

    /**
     * entities is a single JSONObject, not an array, and it is put under the key entities
     * unchanged.
     */
    public void addEmployees(String token,String userId,String companyId,JSONObject entities,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("entities",entities);
        execute("addEmployees",jsonParams,callback);
    }

    public void getEmployees(String token, String userId, String companyId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        execute("getEmployees",jsonParams,callback);
    }

    /**
     * users is a JSONArray of the users to look up; it goes into the parameters as an array under
     * the key users.
     */
    public void getEmployeesInfoByUserIds(String token,String userId,String companyId,JSONArray users,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams =new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("users",users);
        execute("getEmployeesInfoByUserIds",jsonParams,callback);
    }

    /**
     * The changed fields travel as a JSONObject under the key row, next to the id of the employee
     * being changed.
     */
    public void modifyEmployee(String token, String userId, String companyId, String employeeId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("employeeId",employeeId);
        jsonParams.put("row",row);
        execute("modifyEmployee",jsonParams,callback);
    }

    /**
     * Sends only the employee id to remove, with no row or conditions.
     */
    public void removeEmployee(String token,String userId,String companyId,String employeeId,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("employeeId",employeeId);
        execute("removeEmployee",jsonParams,callback);
    }

    /**
     * dataType is an int and goes into the parameters as a number, next to a conditions string.
     */
    public void getEmployeesByClassify(String token,String userId,String companyId,int dataType,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("dataType",dataType);
        jsonParams.put("conditions",conditions);
        execute("getEmployeesByClassify",jsonParams,callback);
    }

}
