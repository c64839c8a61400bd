/*
 * Requests a user's app lists from an app-center service whose address is derived from this
 * class's own name. The constructor fills mServerHost before any request can be made. Each query
 * packs its arguments into an RJsonParams object and sends it through the inherited execute with
 * an action name, and the reply arrives through the callback.
 */
package com.cytenor.anterroom.common.service.userapp;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RUserAppService extends RBaseService
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RUserAppService sInstance;

    public static RUserAppService getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new RUserAppService();
        }
        return sInstance;
    }

    public RUserAppService()
    {
        // Runs at construction so that mServerHost is filled before any request method is called.
        setmServerHost();
    }

    @Override
    public void setmServerHost()
    {
        String name = this.getClass().getName();
        int splitIndex = name.lastIndexOf('.');
        String className = "";
        if(splitIndex != -1)
        {
            // For example, "com.cytenor.anterroom.common.service.userapp.RUserAppService" gives
            // "RUserAppService".
            className =  name.substring(splitIndex + 1 );
        }
        // The first character of the simple class name is dropped and a slash is added, so
        // RUserAppService gives UserAppService/ after the app-center root path. Because getClass
        // is used, a subclass would derive its host from its own name instead.
        mServerHost = Constant.APPCENTER_ROOT_PATH + className.substring(1) + "/";
    }

    public void getUserApps(String token,String userId,int sourceType,String sourceId,String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("sourceType",sourceType);
        json.put("sourceId",sourceId);
        json.put("conditions",conditions);
        execute("getUserApps",json,callback);
    }

    public void getCompanieAppsOfDeviceType(String token,String userId,String companyId,String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("companyId", companyId);
        // The device type is fixed at 2, and callers cannot choose it.
        json.put("deviceType", 2);
        json.put("conditions", conditions);
        execute("getCompanieAppsOfDeviceType", json, callback);
    }

}
