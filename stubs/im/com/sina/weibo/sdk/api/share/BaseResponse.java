// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): Weibo cannot be had here, so shares are only logged.
package com.sina.weibo.sdk.api.share;

/** errCode 0 done, 1 cancelled, 2 failed (with errMsg). */
public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;
}
