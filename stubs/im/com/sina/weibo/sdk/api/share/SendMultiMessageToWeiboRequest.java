// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): Weibo cannot be had here, so shares are only logged.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
