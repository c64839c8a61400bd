/*
 * Adds a user to the black contact list, or removes one from it, through RBlackContactsService.
 * Start, error and finish events go to the given listener. Adding parses the reply as a JSON array
 * of BlackContactInfo and reports only its first element; removing ignores the reply body. Success
 * may come through onServiceSuccess or through onAsyncSuccess followed by onMainSuccess, and both
 * methods handle both routes.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.service.RBlackContactsService;
import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackContactsModelImpl implements BlackContactsModel {

    @Override
    public void addBlackContact(String token, String userId, JSONObject BlackcontactInfo, final OnAddBlackContactListener listener) {
        // Setup exceptions are only printed, so the listener hears nothing when the request cannot
        // be started.
        try {
            RBlackContactsService.getInstance().addBlackContact(token, userId, BlackcontactInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<BlackContactInfo>>() {
                    }.getType();
                    ArrayList<BlackContactInfo> userInfos = gson.fromJson(result, listType);
                    // A null or empty array reports nothing on this route, and no other callback
                    // tells the listener that no contact came back. With two or more entries,
                    // everything after the first is dropped.
                    if (userInfos != null && userInfos.size() > 0) {
                        listener.onAddBlackContactListener(userInfos.get(0));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<BlackContactInfo>>() {
                    }.getType();
                    ArrayList<BlackContactInfo> userInfos = gson.fromJson(result, listType);
                    if (userInfos != null && userInfos.size() > 0) {
                        // Element 1 holds either the first contact or the "" placeholder for an
                        // empty result.
                        return new Object[]{statusCode, userInfos.get(0)};
                    } else {
                        return new Object[]{statusCode, ""};
                    }
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // An empty result arrives as "" and carries no contact to report
                    if (content instanceof UserInfo) {
                        listener.onAddBlackContactListener((UserInfo) content);
                    }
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both success routes call the same no-argument callback, and neither the reply body nor the
     * status code is used.
     */
    @Override
    public void removeBlackContact(String token, String userId, String contactUserId, final OnDeleteBlackContactListener listener) {
        try {
            RBlackContactsService.getInstance().removeBlackContact(token, userId, contactUserId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onDeletBlackContactListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // "" is only filler content, since onMainSuccess ignores it.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onDeletBlackContactListener();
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
