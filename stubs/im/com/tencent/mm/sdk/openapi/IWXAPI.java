// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): WeChat cannot be had here, so shares are only logged.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat; true when it was taken. */
    boolean sendReq(BaseReq req);
}
