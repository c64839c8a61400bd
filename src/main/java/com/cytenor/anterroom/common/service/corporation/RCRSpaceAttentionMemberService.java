/*
 * Manages the spaces a user follows. Each of the three methods puts the caller's token and userId,
 * then its own fields, into an RJsonParams and passes it, under the method name, to the execute
 * inherited from RCompanyRootService. Results return only through the callback.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spaces (company circles and groups) that a user follows.
 */
public class RCRSpaceAttentionMemberService extends RCompanyRootService {

    private static RCRSpaceAttentionMemberService sInstance;

    public static RCRSpaceAttentionMemberService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRSpaceAttentionMemberService();
        }
        return sInstance;
    }

    /**
     * sourceType is sent as the int given, as in removeSpaceAttention; conditions is forwarded
     * unchanged.
     */
    public void getUserAttentionSpaces(String token, String userId, int sourceType, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("sourceType", sourceType);
        json.put("conditions", conditions);
        execute("getUserAttentionSpaces", json, callback);
    }

    /**
     * Adding sends a whole row object, while removing sends only sourceType and spaceId.
     */
    public void addSpaceAttention(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("addSpaceAttention", json, callback);
    }

    /**
     * The followed space is identified by the pair sourceType and spaceId rather than by a row.
     */
    public void removeSpaceAttention(String token, String userId, int sourceType, String spaceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("sourceType", sourceType);
        json.put("spaceId", spaceId);
        execute("removeSpaceAttention", json, callback);
    }
}
