/*
 * Sends edits of a project's customer or supply row to two singleton services and relays each
 * service callback to the caller's listener. Each method builds an anonymous RServiceCallback
 * whose onAsyncSuccess packs the status code with the raw body untouched. Success is forwarded to
 * the listener from both onServiceSuccess and onMainSuccess. If an UnsupportedEncodingException is
 * thrown while the request is issued, it is only printed and the listener receives no callback.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.service.RProjectSupplyService;
import com.cytenor.anterroom.common.service.corporation.RCRCustomerService;
import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientProjectModifyModelImpl implements ClientProjectModifyModel {
    /**
     * Unlike updateProjectSupply, this method also forwards onStart and onFinish, so the listener
     * sees the whole request lifecycle around the customer update.
     */
    @Override
    public void updateCustomer(String token, String userId, String projectId, JSONObject row, final UpdateCustomerListener listener) {
        try {
            RCRCustomerService.getInstance().updateCustomer(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    listener.updateCustomerOnSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    // Nothing is parsed here: the reply body travels as a string next to the
                    // status code, because updateCustomerOnSuccess takes no data.
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    listener.updateCustomerOnSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    // Only the error body is passed on; serviceMethod and statusCode are dropped.
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // This is reached only when the request cannot be issued, and in that case the
            // listener receives no onError or onFinish.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as updateCustomer, but the start and finish hooks are empty, so this
     * listener hears only updateProjectSupplyOnSuccess or onError.
     */
    @Override
    public void updateProjectSupply(String token, String userId, String projectId, JSONObject row, final UpdateProjectSupplyListener listener) {
        try {
            RProjectSupplyService.getInstance().updateProjectSupply(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    listener.updateProjectSupplyOnSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    listener.updateProjectSupplyOnSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
