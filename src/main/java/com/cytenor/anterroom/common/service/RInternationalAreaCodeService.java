/*
 * Requests the international area code list, using one lazily created shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RInternationalAreaCodeService extends RBaseService {

    private static RInternationalAreaCodeService sInstance;

    private RInternationalAreaCodeService() {
    }

    public static RInternationalAreaCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new RInternationalAreaCodeService();
        }
        return sInstance;
    }

    /**
     * No token or user id is sent, and conditions is always the same fixed value, so callers
     * cannot pass a filter.
     */
    public void getInternationalAreaCodeByConditions(RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("conditions", "");
        execute("getInternationalAreaCodeByConditions", jsonParams, callback);
    }
}
