/*
 * Loads the invitation list for a user and passes it to the listener only when the reply parses to
 * a non-empty list. Both the direct onServiceSuccess path and the split
 * onAsyncSuccess/onMainSuccess path apply the same rule. Start, error and finish events are
 * forwarded as they come.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.main.listener.OnGetInvitationListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class GetInvitationModelImpl implements GetInvitationModel {

    private static final String TAG = GetInvitationModelImpl.class.getSimpleName();

    @Override
    public void getInvitationList(String token, String userId, String mobilePhone, final OnGetInvitationListener listener) {
        try{
            RInvitationService.getInstance().getInvitationList(token, userId, mobilePhone, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if(result != null) {
                        Gson gson = new Gson();
                        ArrayList<InvitationListInfo> invitationList = gson.fromJson(result,new TypeToken<ArrayList<InvitationListInfo>>(){}.getType());
                        // A null or empty list, e.g. a reply of "[]", gets no success call at all.
                        if(invitationList != null && invitationList.size() != 0) {
                            listener.OnGetInvitationSuccess(invitationList);
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    if(result != null) {
                        Gson gson = new Gson();
                        ArrayList<InvitationListInfo> invitationList = gson.fromJson(result,new TypeToken<ArrayList<InvitationListInfo>>(){}.getType());
                        if(invitationList != null && invitationList.size() != 0) {
                            return new Object[]{statusCode, invitationList};
                        }
                    }
                    // An empty string marks "nothing to report" for onMainSuccess, which checks
                    // for it before casting.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // content must be non-null since equals is called on it; anything other than
                    // the empty-string marker is treated as the invitation list.
                    if(!content.equals("")) {
                        ArrayList<InvitationListInfo> invitationList = (ArrayList<InvitationListInfo>)content;
                        listener.OnGetInvitationSuccess(invitationList);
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
        } catch (UnsupportedEncodingException e) {
            // The failure is only printed; the listener gets no error or finish call for it.
            e.printStackTrace();
        }
    }

}
