/*
 * Sends system-setting and banner requests through the inherited execute, with replies arriving
 * only via the callback; getSystemSetting always prepends a fixed industry filter to the caller's
 * conditions.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RSystemSettingService extends RBaseService {

    private static RSystemSettingService sInstance = null;

    public static RSystemSettingService getInstance() {
        if (sInstance == null) {
            sInstance = new RSystemSettingService();
        }
        return sInstance;
    }

    public void getSystemSetting(String conditions, RServiceCallback callback) throws UnsupportedEncodingException {

        // The parentheses keep the caller's terms together: conditions "A=1 or B=2" becomes
        // IndustryCode='JZHY' and  ( A=1 or B=2 ) , so the or stays inside the filter. A null
        // conditions becomes the text null.
        String hangyeSQL="IndustryCode='JZHY' and ";
        RJsonParams json = new RJsonParams();
        // 只获取行业代码为 JZHY 的设置
        json.put("conditions", hangyeSQL+" ( "+conditions +" ) ");

        execute("getSystemSetting", json, callback);
    }
    /***
     * 获取广告列表
     * **/
    public void getBannersByUserId(String token,String userId,  JSONObject params,RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("params",params);
        execute("getBannersByUserId",jsonParams,callback);
    }


}
