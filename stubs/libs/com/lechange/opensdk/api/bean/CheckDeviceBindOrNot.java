// Stand-in for the LeChange Open SDK's api.bean.CheckDeviceBindOrNot (a replacement written from the app's
// callers): the reply of the bind-state query, which the app's lechange Business fills.
package com.lechange.opensdk.api.bean;

public class CheckDeviceBindOrNot {
    public static class Response {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        /** Whether some account has bound the device. */
        public boolean isBind;
        /** Whether the binding account is this one. */
        public boolean isMine;
    }
}
