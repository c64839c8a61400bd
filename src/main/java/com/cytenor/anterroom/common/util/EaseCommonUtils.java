/*
 * Helpers for Android chat screens: a network check, a storage check, a one-line text digest of an
 * instant-messaging message, and the class name of the top activity. The digest looks only at the
 * message's first element and maps its type either to a string resource or to text taken from the
 * element itself. Every method is static and keeps no state, reading what it needs from the passed
 * Context or the application instance.
 */
package com.cytenor.anterroom.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseCommonUtils
{

    private static final String TAG = "CommonUtils";

    /**
     * check the network
     *
     * @param context
     * @return boolean
     */
    public static boolean isNetWorkConnected(Context context)
    {
        // A null context gives false, and so does having no active network.
        if (context != null)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null)
            {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * check is sdcard exist
     *
     * @return boolean
     */
    public static boolean isExitsSdcard()
    {
        // Only the fully mounted state counts, so read-only or removed storage gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }



    /**
     * 根据消息内容和消息类型获取消息内容提示
     *
     * @param message
     * @param context
     * @return
     */
    public static String getMessageDigest(TIMMessage message, Context context)
    {
        String digest = "";
        // Only element 0 is inspected, so a message with several elements is summarised by its
        // first one.
        switch (message.getElement(0).getType())
        {
            case Location: // 位置消息
                if (message.isSelf()) {
                    digest = getString(context, R.string.location_prefix);
                } else {
                    digest = getString(context, R.string.location_recv);
                    // The received-location string is a format template, and its placeholder is
                    // filled with a fixed pronoun.
                    digest = String.format(digest, "他");
                }
                break;
            case Image: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case Sound: // 语音消息
                digest = getString(context, R.string.voice_prefix);
                break;
            case Video: // 视频消息
                digest = getString(context, R.string.video);
                break;
            // These types keep the empty digest.
            case Invalid:
            case Face:
                break;
            case Text: // 文本消息
                digest = ((TIMTextElem)message.getElement(0)).getText();
                // Every line-break form, including the Unicode line and paragraph separators,
                // becomes <br/>. Html.fromHtml then keeps them as breaks while decoding any markup
                // and entities into plain text.
                digest = digest.replaceAll("(\n|\r|(\r\n)|(\u0085)|(\u2028)|(\u2029))" , "<br/>");
                digest=Html.fromHtml(digest).toString();
                break;
            case File:
                digest = getString(context, R.string.file);
                break;

            case GroupTips://群Tips消息
                digest = MyApplication.getInstance().getString(R.string.group_tips);
                break;
            case Custom: // 自定义消息
                TIMCustomElem customElem = (TIMCustomElem)message.getElement(0);
                String desc = customElem.getDesc();
                // 有数据时优先使用数据内容
                if (customElem.getData() != null && customElem.getData().length > 0)
                {
                    // The raw bytes are decoded with the platform default charset.
                    desc = new String(customElem.getData());
                }
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(desc);
                    // The value is discarded. The call only makes a payload without an integer
                    // Code fall into the catch.
                    jsonObject.getInt("Code");
                    digest = "";
                    Gson gson = new Gson();
                    // Data is parsed a second time into a Map. For example, Data
                    // {"Title":"A","Abstract":"B"} yields [A]B, and a missing key prints as null.
                    Map Data = gson.fromJson(jsonObject.getString("Data"), Map.class);
                    digest =  digest + "[" + Data.get("Title") + "]";
                    digest = digest +  Data.get("Abstract");
                }
                catch (JSONException | JsonParseException e)
                {
                    // A parse failure leaves the digest empty.
                    e.printStackTrace();
                }
                break;
            default:
                // Any type not listed above gets a fixed generic label.
                digest = "一条新消息";
                break;
        }

        return digest;
    }

    static String getString(Context context, int resId)
    {
        return context.getResources().getString(resId);
    }

    /**
     * 获取应用当前活动的Activity的名称，即类名
     */
    public static String getTopActivity(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only one running task, the one at the top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = (manager.getRunningTasks(1));

        if (runningTaskInfos != null)
        {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }
        else
        {
            // A null list gives an empty name.
            return "";
        }

    }

}
