// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): Weibo cannot be had here, so shares are only logged.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Shares; an activity that is an IWeiboHandler.Response hears the result. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Results go to the sharing activity from sendRequest, so no intent carries one: false. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
