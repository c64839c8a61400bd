/*
 * Wraps one company search: getCompaniesByConditions packs the caller's token, userId and a
 * conditions string and hands them, with the callback, to the inherited execute. The class keeps
 * no state apart from its lazily made single instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Company search of the common service (the company root has RCRCompanyService).
 */
public class RCompanyService extends RBaseService {

    private static RCompanyService sInstance;

    public static RCompanyService getInstance() {
        if (sInstance == null) {
            sInstance = new RCompanyService();
        }
        return sInstance;
    }

    /**
     * The conditions text is forwarded unchanged. Nothing is returned here; the result reaches the
     * callback.
     */
    public void getCompaniesByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getCompaniesByConditions", json, callback);
    }
}
