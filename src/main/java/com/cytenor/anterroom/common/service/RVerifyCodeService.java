/*
 * Requests and checks verification codes for a phone number. getVerifyCode asks for a code of a
 * given codeType, and checkVerifyCode submits a code for checking. Both pass their parameters and
 * the caller's callback to the inherited execute. Neither sends a token, and both use operations
 * with an _1 suffix.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RVerifyCodeService extends RBaseService{
    private static RVerifyCodeService sInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RVerifyCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new RVerifyCodeService();
        }

        return sInstance;
    }

    /**
     * 获取验证码
     * @param mobilePhone
     * @param codeType
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getVerifyCode(String mobilePhone, int codeType, String areaCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        // codeType is sent as a number, while mobilePhone and areaCode are strings.
        json.put("codeType", codeType);
        json.put("areaCode", areaCode);
        this.execute("getVerifyCode_1", json, callback);
    }

    /**
     * 校验验证码
     * @param codeType
     * @param verifyCode
     * @param mobilePhone
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void checkVerifyCode( int codeType, String verifyCode, String mobilePhone, String areaCode,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // codeType comes first in the parameter list, but the request has the same keys as
        // getVerifyCode plus verifyCode; argument order does not affect the payload.
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("codeType", codeType);
        json.put("verifyCode", verifyCode);
        json.put("areaCode", areaCode);
        this.execute("checkVerifyCode_1", json, callback);
    }


}
