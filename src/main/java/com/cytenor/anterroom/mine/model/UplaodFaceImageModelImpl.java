/*
 * Uploads a face image named by fileName through the RFileService singleton and relays its
 * callback events to OnUploadFaceImageListener. The reply is never parsed here: both the direct
 * onServiceSuccess route and the onAsyncSuccess-to-onMainSuccess route end in listener.onSuccess
 * with the raw string.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RFileService;
import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UplaodFaceImageModelImpl implements UploadFaceImageModel {

    @Override
    public void uploadFaceImage(String fileName, final OnUploadFaceImageListener listener) {

        // Both checked exceptions from the upload call are only printed, so in that case the
        // listener gets none of its callbacks from this method.
        try {
            RFileService.getInstance().uploadFaceImage(fileName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }
                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess(jsonResult);
                }
                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Packs the boxed status code and the raw reply for onMainSuccess.
                    return new Object[]{ statusCode, jsonResult };
                }
                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This assumes content is the string returned by onAsyncSuccess; any other type
                    // throws ClassCastException.
                    String jsonResult=(String)content;
                    listener.onSuccess(jsonResult);
                }
                @Override
                public void onServiceError(String methodName, int errorCode, String description) {
                    // Only the description is forwarded; errorCode and methodName are dropped.
                    listener.onError(description);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
