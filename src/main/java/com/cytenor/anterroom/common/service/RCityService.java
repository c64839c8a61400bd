/*
 * Sends a conditions string to one of two city lookups through the inherited execute, without a
 * token or userId, and reports through the given callback. getInstance supplies the one shared
 * instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

/**
 * Provinces, cities and districts. These calls need no login.
 */
public class RCityService extends RBaseService {

    private static RCityService sInstance;

    public static RCityService getInstance() {
        if (sInstance == null) {
            sInstance = new RCityService();
        }
        return sInstance;
    }

    /**
     * conditions is passed through as is; this class neither builds nor checks it.
     */
    public void getCitiesByConditions(String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("conditions", conditions);
        execute("getCitiesByConditions", json, callback);
    }

    /**
     * Sends the same single conditions field as getCitiesByConditions; only the method name
     * differs.
     */
    public void getCitiesAndHotCities(String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("conditions", conditions);
        execute("getCitiesAndHotCities", json, callback);
    }
}
