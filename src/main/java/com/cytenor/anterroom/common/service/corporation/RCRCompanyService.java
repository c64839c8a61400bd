/*
 * Client-side calls for company records and company spaces. Each method puts its arguments into an
 * RJsonParams and passes an operation name plus the caller's callback to execute, inherited
 * through RCompanyRootService. Apart from the lazily created singleton there is no shared state.
 * Every call names the user with userId, and every call except getCompanySpaceByConditions also
 * sends a token. companyId appears in the calls that act on one company, while addCompany
 * describes the new company only through a row of field values.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRCompanyService extends RCompanyRootService {

    /**
     * The shared instance; it stays null until getInstance first runs.
     */
    private static RCRCompanyService sInstance = null;

    public static RCRCompanyService getInstance() {
        // Built lazily on the first call, then reused by every later call.
        if (sInstance == null) {
            sInstance = new RCRCompanyService();
        }

        return sInstance;
    }

    /**
     * 通过指定条件查询公司
     * @param uerId
     * @param conditions
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompaniesByConditions(String token, String uerId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        // The parameter uerId is sent under the key userId.
        jsonParams.put("userId", uerId);
        jsonParams.put("conditions", conditions);
        this.execute("getCompaniesByConditions", jsonParams, callback);

    }

    /**
     * 获取用户空间或公司
     * @param userId
     * @param conditions
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getMyCompanies(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        // Sends the same three keys as getCompaniesByConditions; only the operation name
        // getMyCompanies tells them apart.
        this.execute("getMyCompanies", jsonParams, callback);
    }

    /**
     * 更新用户所在公司的信息
     * @param companyId     公司编号
     * @param row           更新对象的字段的值
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void modifyCompany(String token, String userId, String companyId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        // row is a nested JSONObject carrying the field values to update for the company named by
        // companyId.
        jsonParams.put("row", row);
        this.execute("modifyCompany", jsonParams, callback);
    }


    /**
     * 移除用户所在的公司
     * @param userId
     * @param companyId 公司编号
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void removeCompany(String token, String userId, String companyId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        // Same payload as signOutCompany below, with token, userId and companyId; the operation
        // name is the only difference between the two requests.
        this.execute("removeCompany", jsonParams, callback);
    }


    /**
     * 新增公司
     * @param userId
     * @param row
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void addCompany(String token, String userId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", userId);
        // No companyId is sent; the new company is described wholly by row.
        jsonParams.put("row", row);
        this.execute("addCompany", jsonParams, callback);
    }

    /**
     * 退出公司
     * @param uerId
     * @param companyId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void signOutCompany(String token, String uerId, String companyId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("companyId", companyId);
        // Sends the same keys as removeCompany, so choosing between the two methods only changes
        // the operation name sent.
        this.execute("signOutCompany", jsonParams, callback);
    }

    /**
     * 获取所有或指定公司空间
     * @param userId
     * @param conditions
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompanySpaceByConditions(String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        // Unlike every other method here, no token is put into the request.
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        this.execute("getCompanySpaceByConditions", jsonParams, callback);
    }
}
