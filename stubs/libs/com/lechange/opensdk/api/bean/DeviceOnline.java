// Stand-in for the LeChange Open SDK's api.bean.DeviceOnline (a replacement written from the app's callers): the
// reply of the device-online query, which the app's lechange Business fills.
package com.lechange.opensdk.api.bean;

public class DeviceOnline {
    public static class Response {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        /** "1" when the device is online. */
        public String onLine = "0";
    }
}
