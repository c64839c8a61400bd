/*
 * Sends a request to complete a project task through the RCRFlowTaskService singleton and turns
 * the service callback into calls on a CompleteProjectTaskListener. The response body is not
 * parsed: onAsyncSuccess hands back the status and raw text, and success is reported with no data.
 * Because the callback's own onFinish is empty, the listener's onFinish is raised from the success
 * and error paths instead.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.common.service.corporation.RCRFlowTaskService;
import com.cytenor.anterroom.enterprise.listener.CompleteProjectTaskListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class FlowTaskModelImpl implements FlowTaskModel{
    @Override
    public void completepProjectTask(String token, String auto_id, String project_id, String notify_node_name, final CompleteProjectTaskListener listener) {
        try {
            RCRFlowTaskService.getInstance().completepProjectTask(token, auto_id, project_id, notify_node_name, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnValue) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The listener gets onFinish before completeProjectTaskSuccess here, while the
                    // error path below raises it after onError, so a listener that depends on the
                    // order has to handle both.
                    listener.onFinish();
                    listener.completeProjectTaskSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e){
            e.printStackTrace();
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
