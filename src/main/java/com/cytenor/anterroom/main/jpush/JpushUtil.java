/*
 * Registers the current user's id as the JPush alias and records, per user, that this succeeded.
 * setAlias posts a message to mHandler, whose handler calls JPushInterface. mAliasCallback then
 * saves the flag on success, or reposts the same alias after 60 seconds on a timeout.
 */
package com.cytenor.anterroom.main.jpush;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import java.util.Set;

public class JpushUtil {
    /**
     * Created lazily by getInstance; the Handler field is built with it, so the first call must
     * come from a thread with a Looper, such as the main thread.
     */
    public static JpushUtil instance;
    public static final String TAG = "JpushUtil";

    private static final int MSG_SET_ALIAS = 1001;
    public static JpushUtil getInstance()
    {
        if(instance == null)
        {
            instance = new JpushUtil();
        }
        return instance ;
    }

    public void saveSharePreference()
    {
        // The key joins the user id with "_jpushinited", so each user on the device has a separate
        // flag; jpushinited reads it back with false as default.
        SharedPreferencesHelper.getInstance().saveData(GlobalData.getInstace().user.getId() +"_jpushinited",true);
    }

    public boolean jpushinited()
    {
        return (Boolean) SharedPreferencesHelper.getInstance().getData(GlobalData.getInstace().user.getId() +"_jpushinited",false) ;
    }

    public void setAlias()
    {
        // Hyphens are dropped from the user id, e.g. "ab-12-cd" becomes "ab12cd", before it is
        // used as the alias.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, GlobalData.getInstace().user.getId().replace("-","")));
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);

                    saveSharePreference();
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Retries with the alias JPush returned, after 1000 * 60 = 60000 ms.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);

                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }


    };
}
