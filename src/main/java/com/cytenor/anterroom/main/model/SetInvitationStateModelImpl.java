/*
 * Sends a new state for an invitation through RInvitationService and tells an
 * OnSetInvitationListener when the change succeeds. projectId is not sent to the service. Instead
 * the anonymous callback captures it and echoes it back in SetInvitationSuccess, so the caller
 * knows which project the change concerned. The listener gets onStart when the call begins, then
 * success or onError, and finally onFinish through the callback's onFinish.
 */
package com.cytenor.anterroom.main.model;

import android.util.Log;

import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.main.listener.OnSetInvitationListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class SetInvitationStateModelImpl implements SetInvitationStateModel {
    public static final String TAG=SetInvitationStateModelImpl.class.getSimpleName();
    /**
     * projectId and listener are declared final so the anonymous callback can read them.
     */
    @Override
    public void setInvitationState(String token, String userId, String invitationId, int state, final String projectId, final OnSetInvitationListener listener) {

        try {
            RInvitationService.getInstance().setInvitationState(token, userId, invitationId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                    Log.e(TAG, "onServiceStart: 开始" );
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    // Logs the service method and reply through a second logging class, then
                    // reports success. The reply content itself is not used.
                    com.tencent.mm.sdk.platformtools.Log.e(TAG, "onServiceSuccess: 后台方法："+serviceMethod+"---"+content );
                    listener.SetInvitationSuccess(projectId);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The value slot is left empty because onMainSuccess reports only projectId.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.SetInvitationSuccess(projectId);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    listener.onError(errorContent);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
