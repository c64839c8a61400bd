/*
 * Builds remote requests that create, modify, list and audit receivables tied to a contract. Each
 * method fills a new RJsonParams with the token, user id, contract id and its own arguments. It
 * then calls the inherited execute with an operation name and the caller's callback. The
 * constructor is private, so the lazily created object returned by getInstance is the only
 * instance.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRReceivableService extends RCompanyRootService {

    private static RCRReceivableService sInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RCRReceivableService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRReceivableService();
        }
        return sInstance;
    }
    /**
     * Private, so callers must use getInstance.
     */
    private RCRReceivableService() {
    }

    /**
     * The receivable data goes as a JSONObject under the key row, next to the contract id.
     */
    public void createReceivables(String token, String userId, String contractId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("contractId",contractId);
        jsonParams.put("row",row);
        execute("createReceivables",jsonParams,callback);
    }

    /**
     * linkSourceType is an int sent as a number, and linkSourceId is sent as a string. Both are
     * sent together with the changed row.
     */
    public void modifyReceivables(String token, String userId, String contractId, int linkSourceType, String linkSourceId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("contractId",contractId);
        jsonParams.put("linkSourceType",linkSourceType);
        jsonParams.put("linkSourceId",linkSourceId);
        jsonParams.put("row",row);
        execute("modifyReceivables",jsonParams,callback);
    }

    /**
     * conditions is a plain string that narrows the receivable details returned for the contract.
     */
    public void getReceivablesReceivableDetails(String token, String userId, String contractId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("contractId",contractId);
        jsonParams.put("conditions",conditions);
        execute("getReceivablesReceivableDetails",jsonParams,callback);
    }

    /**
     * Sends only the contract id besides the token and user id.
     */
    public void getChangeInfoOfReceivableDetails(String token, String userId, String contractId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("contractId",contractId);
        execute("getChangeInfoOfReceivableDetails",jsonParams,callback);
    }

    /**
     * Takes the same link source pair as modifyReceivables but sends no row.
     */
    public void auditReceivables(String token, String userId, String contractId, int linkSourceType, String linkSourceId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("contractId",contractId);
        jsonParams.put("linkSourceType",linkSourceType);
        jsonParams.put("linkSourceId",linkSourceId);
        execute("auditReceivables",jsonParams,callback);
    }
}
