/*
 * Asks the vendor push agent for a token, but only on devices whose manufacturer name contains
 * "huawei" in any letter case.
 */
package com.cytenor.anterroom.main.hwpush;

import android.content.Context;
import android.os.Build;

import com.huawei.android.pushagent.api.PushManager;

import java.util.Locale;

public class HwpushUtil {
    public static void registerPush(Context context) {
        String vendor = Build.MANUFACTURER;
        if (vendor.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            PushManager.requestToken(context);
        }
    }
}
