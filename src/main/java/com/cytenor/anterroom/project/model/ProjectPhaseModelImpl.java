/*
 * Updates one phase of a project with the fields in row, using the global user's token and id. The
 * outcome reaches an OnListener as either a plain success or an error message.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.project.RPJProjectPhaseService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPhaseModelImpl implements ProjectPhaseModel {

    @Override
    public void modifyProjectPhase(final String projectId, String phaseId, final JSONObject row, final OnListener onListener) {
        try {
            RPJProjectPhaseService.getInstance().modifyProjectPhase(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, phaseId, row, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            // Both success callbacks call the same onSuccess, so the result is the
                            // same whichever path the service takes.
                            onListener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String errorinfo) {
                            onListener.onError(errorinfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
