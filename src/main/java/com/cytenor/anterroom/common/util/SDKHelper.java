package com.cytenor.anterroom.common.util;

import android.content.Context;

import com.cytenor.anterroom.main.hwpush.HwpushUtil;
import com.cytenor.anterroom.main.mzpush.MzpushUtil;
import com.cytenor.anterroom.main.xmpush.XmpushUtil;

/**
 * Starts the phone makers' push services when the application starts. Each util registers only
 * on its own maker's phones (Meizu, Xiaomi, Huawei); other phones get pushes through JPush and
 * the IM offline push, which the application sets up itself.
 */
public class SDKHelper {

    private boolean inited;

    public void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MzpushUtil.registerPush(app);
        XmpushUtil.registerPush(app);
        HwpushUtil.registerPush(app);
    }
}
