/*
 * Both calls put the caller's token and userId, then their own fields, into an RJsonParams that
 * goes to the inherited execute with the callback. A key must come from a getQRCode reply before
 * getQRCodeValue can read anything back, so the two are used in that order.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * QR codes: getQRCode stores a value under a new key, getQRCodeValue reads it back.
 */
public class RQRCodeService extends RBaseService {

    private static RQRCodeService sInstance;

    public static RQRCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new RQRCodeService();
        }
        return sInstance;
    }

    /**
     * type is an int chosen by the caller and sent as given, along with the value.
     */
    public void getQRCode(String token, String userId, int type, String value, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("type", type);
        json.put("value", value);
        execute("getQRCode", json, callback);
    }

    /**
     * The stored value is identified by qrKey alone.
     */
    public void getQRCodeValue(String token, String userId, String qrKey, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("qrKey", qrKey);
        execute("getQRCodeValue", json, callback);
    }
}
