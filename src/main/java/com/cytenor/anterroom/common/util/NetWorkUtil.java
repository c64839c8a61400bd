/*
 * Classifies the active connection into one of the labels below. No active network, or one that is
 * not connected, gives NONE. Wi-Fi and Ethernet both give WIFI. Mobile data is graded by its radio
 * subtype into 2G to 5G, and any other type or subtype gives UNKNOWN. The connectivity service is
 * read through MyApplication.getInstance, so callers pass no Context.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cytenor.anterroom.MyApplication;

/**
 * The kind of the current connection, as the labels the live and video screens compare:
 * "Wi-Fi", "2G", "3G", "4G", "5G", "无" (no connection) and "未知" (unknown).
 */
public class NetWorkUtil {

    public static final String WIFI = "Wi-Fi";
    public static final String NONE = "无";
    public static final String UNKNOWN = "未知";

    public static String getCurrentNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager falls through to the same NONE result as no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet shares the WIFI label, so callers cannot tell a wired link from Wi-Fi.
            case ConnectivityManager.TYPE_ETHERNET:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile connections are graded further. For example, a NETWORK_TYPE_LTE
                // subtype returns "4G".
                return mobileGeneration(info.getSubtype());
            default:
                return UNKNOWN;
        }
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE and reported as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any subtype not listed above, including ones newer than these constants, returns
            // UNKNOWN rather than a generation.
            default:
                return UNKNOWN;
        }
    }
}
