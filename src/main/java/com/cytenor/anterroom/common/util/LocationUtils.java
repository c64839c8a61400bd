/*
 * Starts a one-shot, high-accuracy location request through the AMap client, keeping one shared
 * client, option set and listener in static fields. Each startLocation call tears down any earlier
 * client and builds a new one, so only the most recent caller's listener stays registered.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils
{

    public static AMapLocationClient aMapLocationClient;
    public static AMapLocationClientOption aMapLocationClientOption;
    /**
     * Remembers the last registered listener so the next call can detach it from the old client
     * before destroying that client.
     */
    public static AMapLocationListener mAMapLocationListener = null;

    public static void startLocation(Context context,AMapLocationListener aMapLocationListener)
    {
        if(aMapLocationClient != null)
        {
            if(mAMapLocationListener != null)
            {
                aMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            }
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = new AMapLocationClient(context);

        if(mAMapLocationListener != null)
        {
            aMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
        }
        aMapLocationClient.setLocationListener(aMapLocationListener);
        mAMapLocationListener = aMapLocationListener;

        // Options are created once and reused by every later client, so a change made to this
        // shared object carries over to all later clients.
        if(aMapLocationClientOption == null)
        {
            aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once mode makes the client deliver a single fix instead of periodic updates.
            aMapLocationClientOption.setOnceLocation(true);
        }

        aMapLocationClient.setLocationOption(aMapLocationClientOption);

        aMapLocationClient.startLocation();
    }
}
