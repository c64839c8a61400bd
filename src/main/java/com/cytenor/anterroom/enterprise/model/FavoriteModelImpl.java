/*
 * Implements adding and removing favorites by forwarding to the RFavoriteService singleton, with a
 * callback that passes the service's start, error and finish events to the FavoriteListener. The
 * two methods share one shape and differ only in the service method they call and in the success
 * event: onSuccess after setting, and deleteFavoriteListener after deleting. Both methods catch
 * the same two exceptions, so the listener also hears about a request that could not be issued at
 * all.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.common.service.RFavoriteService;
import com.cytenor.anterroom.enterprise.listener.FavoriteListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteModelImpl implements FavoriteModel {

    @Override
    public void setFavorite(String token, String pappKey, JSONObject conditions, final FavoriteListener favoriteListener) {
        // If the service call throws UnsupportedEncodingException or JSONException, the trace is
        // printed. The listener then gets onError followed by onFinish.
        try {
            RFavoriteService.getInstance().setFavorite(token, pappKey, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    favoriteListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The response body is returned but never read; any success leads to
                    // onSuccess.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                    favoriteListener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    favoriteListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    favoriteListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            favoriteListener.onError(e.getMessage());
            favoriteListener.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            favoriteListener.onError(e.getMessage());
            favoriteListener.onFinish();
        }
    }

    /**
     * Mirrors setFavorite, including its handling of the two exceptions; the only difference in
     * behaviour is deleteFavoriteListener on success.
     */
    @Override
    public void deleteFavorite(String token, String pappKey, JSONObject conditions, final FavoriteListener favoriteListener) {
        try {
            RFavoriteService.getInstance().deleteFavorite(token, pappKey, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    favoriteListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                    favoriteListener.deleteFavoriteListener();
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    favoriteListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    favoriteListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            favoriteListener.onError(e.getMessage());
            favoriteListener.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            favoriteListener.onError(e.getMessage());
            favoriteListener.onFinish();
        }
    }
}
