/*
 * Registers, unregisters and subscribes a push alias through the vendor push SDK's PushManager,
 * but only on devices whose manufacturer name contains the vendor token; on other devices each
 * method does nothing. All calls use the SITES id and key pair, and none of the other constants
 * are read here.
 */
package com.cytenor.anterroom.main.mzpush;

import android.content.Context;
import android.os.Build;

import com.meizu.cloud.pushsdk.PushManager;
import com.cytenor.anterroom.common.global.GlobalData;

import java.util.Locale;

public class MzpushUtil {

    public static final String APP_ID_COMPANY = "YOUR_APP_ID_COMPANY";
    public static final String APP_ID_OWNER = "YOUR_APP_ID_OWNER";
    public static final String APP_ID_SITES = "YOUR_APP_ID_SITES";
    public static final String APP_ID_ENTERPRISE = "YOUR_APP_ID_ENTERPRISE";

    public static final String APP_KEY_COMPANY = "YOUR_APP_KEY_COMPANY";
    public static final String APP_KEY_OWNER = "YOUR_APP_KEY_OWNER";
    public static final String APP_KEY_SITES = "YOUR_APP_KEY_SITES";
    public static final String APP_KEY_ENTERPRISE = "YOUR_APP_KEY_ENTERPRISE";

    public static void registerPush(Context context){
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing with Locale.ENGLISH makes the match independent of the device locale, so any
        // capitalization of the manufacturer name matches.
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("meizu")){
            PushManager.register(context,APP_ID_SITES,APP_KEY_SITES);
        }
    }

    public static void unregisterPush(Context context){
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("meizu")){
            PushManager.unRegister(context);
        }
    }

    public static void setAlias(Context context, String pushId){
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("meizu")){
            // The alias is the current user's id with hyphens removed, so "ab-12-cd" becomes
            // "ab12cd"; GlobalData must already hold a user with an id.
            PushManager.subScribeAlias(context,APP_ID_SITES,APP_KEY_SITES,pushId, GlobalData.getInstace().user.getId().replace("-",""));
        }
    }
}
