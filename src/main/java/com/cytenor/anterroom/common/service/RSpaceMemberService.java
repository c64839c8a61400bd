/*
 * Lists a space's members: getSpaceMembers sends spaceId and a conditions string, without a token
 * or userId, through the inherited execute. The setmServerHost override points the address at the
 * space root.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Members of a space (circle).
 */
public class RSpaceMemberService extends RBaseService {

    private static RSpaceMemberService sInstance;

    public static RSpaceMemberService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceMemberService();
        }
        return sInstance;
    }

    /**
     * Posts to SPACE_ROOT_PATH + "SpaceMemberService/".
     */
    @Override
    public void setmServerHost() {
        // The path comes from the class name: "RSpaceMemberService".substring(1) gives
        // "SpaceMemberService", so a rename moves the address.
        mServerHost = Constant.SPACE_ROOT_PATH + getClass().getSimpleName().substring(1) + "/";
    }

    /**
     * conditions is forwarded as built by the caller.
     */
    public void getSpaceMembers(String spaceId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("spaceId", spaceId);
        json.put("conditions", conditions);
        execute("getSpaceMembers", json, callback);
    }
}
