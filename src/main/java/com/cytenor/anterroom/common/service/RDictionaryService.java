/*
 * Requests dictionary entries by handing the caller's token, userId and a conditions string to the
 * inherited execute. The single instance comes from getInstance and holds no other state.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Dictionary entries (option lists) of the common service.
 */
public class RDictionaryService extends RBaseService {

    private static RDictionaryService sInstance;

    public static RDictionaryService getInstance() {
        if (sInstance == null) {
            sInstance = new RDictionaryService();
        }
        return sInstance;
    }

    /**
     * Returns nothing; the entries reach the callback, and the conditions string is forwarded
     * untouched.
     */
    public void getDictionariesByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getDictionariesByConditions", json, callback);
    }
}
