/*
 * Client-side calls for contracts inside a company. They list and count contracts by conditions,
 * read contract types, create or update a contract together with its payment plan, fetch one
 * contract, and audit it. Every method sends token, userId and companyId, adds its own keys, and
 * passes an operation name with the caller's callback to execute, inherited through
 * RCompanyRootService. Only the lazily created singleton is shared.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRContractService extends RCompanyRootService{

    /**
     * The shared instance; it stays null until the first getInstance call.
     */
    private static RCRContractService sInstance = null;

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static RCRContractService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRContractService();
        }

        return sInstance;
    }

    /**
     * 获取合同信息
     * @param token
     * @param userId
     * @param companyId
     * @param conditions
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getContractsByConditions(String token, String userId, String companyId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        // conditions is passed through as a single string; this method does not parse or build it.
        jsonParams.put("conditions",conditions);
        this.execute("getContractsByConditions", jsonParams, callback);
    }

    /**
     * Sends exactly the same keys as getContractsByConditions, with only the operation name
     * getContractCount differing, so one conditions string can serve both a list and its count.
     */
    public void getContractCount(String token, String userId, String companyId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        this.execute("getContractCount", jsonParams, callback);
    }

    /**
     * 获取合同类别
     * @param token
     * @param userId
     * @param companyId     公司编号
     * @param sourceType    类别编号
     * @param sourceId      父节点编号
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getContractType(String token, String userId, String companyId, int sourceType, String sourceId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        // sourceType is sent as a number and sourceId as a string.
        jsonParams.put("sourceType",sourceType);
        jsonParams.put("sourceId",sourceId);
        this.execute("getContractType", jsonParams, callback);
    }

    /**
     * The contract fields in row and the payment plan in paymentplanentities go in one request, so
     * the contract and its plan are sent together.
     */
    public void createContractAndPaymentPlan(String token, String userId, String companyId, JSONObject row, JSONObject paymentplanentities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("row",row);
        // This key is all lower case, unlike the camelCase keys elsewhere, and it must be spelled
        // this way for the value to land under the same key.
        jsonParams.put("paymentplanentities",paymentplanentities);
        this.execute("createContractAndPaymentPlan", jsonParams, callback);
    }

    /**
     * The payload matches createContractAndPaymentPlan key for key; only the operation name
     * differs.
     */
    public void updateContractAndPaymentPlan(String token, String userId, String companyId, JSONObject row, JSONObject paymentplanentities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("row",row);
        jsonParams.put("paymentplanentities",paymentplanentities);
        this.execute("updateContractAndPaymentPlan", jsonParams, callback);
    }

    public void getContractInfo(String token, String userId, String companyId, String id, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        // The contract is identified by id within the given companyId.
        jsonParams.put("id",id);
        this.execute("getContractInfo", jsonParams, callback);
    }

    /**
     * Same payload as getContractInfo, with token, userId, companyId and id; only the operation
     * name auditContract differs.
     */
    public void auditContract(String token, String userId, String companyId, String id, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("id",id);
        this.execute("auditContract", jsonParams, callback);
    }
}
