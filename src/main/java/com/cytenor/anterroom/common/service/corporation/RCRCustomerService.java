/*
 * Client-side call for updating a customer. updateCustomer packs token, userId, an id and a row of
 * field values, then passes them with the caller's callback to execute, inherited through
 * RCompanyRootService.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRCustomerService extends RCompanyRootService {
    private static RCRCustomerService sInstance = null;

    /**
     * Lazily creates the shared instance on the first call and returns it afterwards.
     */
    public static RCRCustomerService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRCustomerService();
        }

        return sInstance;
    }

    /**
     * 更改客户
     *
     * @param token
     * @param userId
     * @param customerId
     * @param row
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void updateCustomer(String token, String userId, String customerId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("projectId", customerId);
        // row is a nested JSONObject with the customer fields to change, sent to the suffixed
        // operation updateCustomer_1.
        jsonParams.put("row", row);
        this.execute("updateCustomer_1", jsonParams, callback);
    }

}
