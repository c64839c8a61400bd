/*
 * Sends an application to join a company as one remote call. sendVerifyApple packs the apply type,
 * the sender and receiver peer ids, a message, the token and the user id into an RJsonParams. It
 * then hands them to the inherited execute under the name "sendVerifyApply". By
 * RCompanyRootService.setmServerHost, the class name "RCRVerifyApplyService" loses its first
 * letter, so the path becomes COMPANY_ROOT_PATH + "CRVerifyApplyService/".
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

/**
 * Applications to join a company.
 */
public class RCRVerifyApplyService extends RCompanyRootService {

    /**
     * Shared instance, created by getInstance.
     */
    private static RCRVerifyApplyService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RCRVerifyApplyService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRVerifyApplyService();
        }
        return sInstance;
    }

    /**
     * Each argument goes in under a key of the same name. The method returns nothing, and callback
     * is passed to execute together with the parameters.
     */
    public void sendVerifyApple(String token, String userId, int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("applyType", applyType);
        json.put("senderPeerId", senderPeerId);
        json.put("senderPeerTXId", senderPeerTXId);
        json.put("receivePeerId", receivePeerId);
        json.put("receivePeerTXId", receivePeerTXId);
        json.put("message", message);
        execute("sendVerifyApply", json, callback);
    }
}
