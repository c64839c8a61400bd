/*
 * Registers and unregisters the device with the MiPush client, but only when the device
 * manufacturer string contains "xiaomi" (compared in lower case). On any other device both calls
 * do nothing. Registration uses the SITES app id and key pair.
 */
package com.cytenor.anterroom.main.xmpush;

import android.content.Context;
import android.os.Build;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

public class XmpushUtil {

    public static final String APP_ID_OWNER = "YOUR_MIPUSH_APP_ID_OWNER";
    public static final String APP_KEY_OWNER = "YOUR_MIPUSH_APP_KEY_OWNER";

    public static final String APP_ID_SITES = "YOUR_MIPUSH_APP_ID_SITES";
    public static final String APP_KEY_SITES = "YOUR_MIPUSH_APP_KEY_SITES";

    public static final String APP_ID_COMPANY = "YOUR_MIPUSH_APP_ID_COMPANY";
    public static final String APP_KEY_COMPANY = "YOUR_MIPUSH_APP_KEY_COMPANY";

    public static final String APP_ID_ENTERPRISE = "YOUR_MIPUSH_APP_ID_ENTERPRISE";
    public static final String APP_KEY__ENTERPRISE = "YOUR_MIPUSH_APP_KEY_ENTERPRISE";

    public static void registerPush(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // Locale.ENGLISH keeps the lower-casing independent of the device locale, so "Xiaomi" or
        // "XIAOMI" both match.
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            MiPushClient.registerPush(context, APP_ID_SITES, APP_KEY_SITES);
        }
    }

    public static void unregisterPush(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // This is the same manufacturer test as registerPush, so unregistering is only attempted
        // on devices where registering could have run.
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            MiPushClient.unregisterPush(context);
        }
    }
}
