/*
 * Creates invitations, lists them for a phone number, and sets their state. Each method fills
 * RJsonParams and calls the inherited execute with the caller's callback. getInstance returns one
 * lazily created shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RInvitationService extends RBaseService {

    private static RInvitationService sInstance;

    /**
     * No constructor is declared, so a public default one exists alongside this shared instance.
     */
    public static RInvitationService getInstance() {
        if (sInstance == null) {
            sInstance = new RInvitationService();
        }

        return sInstance;
    }

    public void createInvitation(String token,String userId,JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("row", row);
        execute("createInvitation", jsonParams, callback);
    }

    /**
     * areaCode comes from GlobalData's current user rather than from an argument, so a user must
     * be set there before this call. The request goes to the operation "getInvitationList_1".
     */
    public void getInvitationList(String token,String userId,String mobilePhone, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("mobilePhone", mobilePhone);
        jsonParams.put("areaCode", GlobalData.getInstace().user.getAreaCode());
        execute("getInvitationList_1", jsonParams, callback);
    }

    /**
     * The parameter inviatationId is sent under the key "invitationId".
     */
    public void setInvitationState(String token,String userId,String inviatationId,int state,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("invitationId", inviatationId);
        jsonParams.put("state", state);
        execute("setInvitationState", jsonParams, callback);
    }

}
