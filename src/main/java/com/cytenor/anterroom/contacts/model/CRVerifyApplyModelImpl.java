/*
 * Sends a verification application through RCRVerifyApplyService and reports start, success, error
 * and finish to a BaseListener. The reply body is never read, so success on either route is a
 * plain onSuccess with no data.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.corporation.RCRVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class CRVerifyApplyModelImpl implements CRVerifyApplyModel {

    @Override
    public void sendVerifyApply(String accessToken,
                                String userId,
                                final int type,
                                String id,
                                final String tencentId,
                                String companyId,
                                final String txCompanyId,
                                final String message,
                                final BaseListener listener){
        // Only UnsupportedEncodingException is caught, and it is just printed. In that case the
        // listener gets no callback from this method.
        try {
            RCRVerifyApplyService.getInstance().sendVerifyApple(accessToken, userId, type, id, tencentId, companyId, txCompanyId, message, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The status code is paired with "" as filler content, which onMainSuccess
                    // ignores.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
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
