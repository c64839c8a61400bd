/*
 * Loads the user's contacts from RContactsService and makes them GlobalData's friendInfos list.
 * Each success path saves the raw JSON under "local_friends" before parsing and replacing the list
 * in place. On the async route, the entry whose id is Constant.HE1JU_TEAM_ID is also moved out of
 * friendInfos into GlobalData.he1juTeam. onMainSuccess then runs the global friend listener and a
 * per-friend listener for each remaining contact before telling the caller. Errors notify the
 * caller with onError and onFail.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetFriendsModelImpl implements GetFriendsModel {

    @Override
    public void getFriends(final OnListener onListener) {
        // The condition matches every row and sorts the contacts by nickname, so friendInfos
        // arrives already in that order.
        String conditions = " 1=1 order by u.NickName";
        try {
            // GlobalData's user must be set, because its token and id are read here.
            RContactsService.getInstance().getContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions,
                    new RServiceCallback() {

                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                            // Single-step success: save, replace the list, run the friend change
                            // listeners, then tell the caller. The he1juTeam entry is not taken
                            // out on this route.
                            SharedPreferencesHelper.getInstance().saveData("local_friends",result);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<FriendInfo>>(){}.getType();
                            List<FriendInfo> friendInfos = gson.fromJson(result, listType);
                            GlobalData.getInstace().friendInfos.clear();
                            GlobalData.getInstace().friendInfos.addAll(friendInfos);
                            GlobalHelper.getInstance().executeFriendChangeListener();
                            onListener.onSuccess();
                        }

                        @Override
                        public  Object[] onAsyncSuccess(int statusCode, String content) throws JSONException,
                                                                                        UnsupportedEncodingException {
                            // The raw response is stored first, so the saved copy still includes
                            // the he1juTeam entry that is removed from memory below.
                            SharedPreferencesHelper.getInstance().saveData("local_friends",content);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<FriendInfo>>(){}.getType();
                            List<FriendInfo> friendInfos = gson.fromJson(content, listType);
                            GlobalData.getInstace().friendInfos.clear();
                            GlobalData.getInstace().friendInfos.addAll(friendInfos);

                            // The matching friend is kept in he1juTeam with first letter "H" and
                            // then removed from friendInfos. Listeners and the per-friend loop in
                            // onMainSuccess therefore never see it in the list.
                            GlobalData.getInstace().he1juTeam = GlobalData.getInstace().getFriend(Constant.HE1JU_TEAM_ID);
                            if (GlobalData.getInstace().he1juTeam != null){
                                GlobalData.getInstace().he1juTeam.setFirstLetter("H");
                                GlobalData.getInstace().friendInfos.remove(GlobalData.getInstace().he1juTeam);
                            }

                            // The status code and an empty string are returned. Notification
                            // follows in onMainSuccess.
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            // The general listener runs first. Then each contact id in the updated
                            // list gets its own single-friend notification, and the caller is told
                            // last.
                            GlobalHelper.getInstance().executeFriendChangeListener();
                            for (FriendInfo friendInfo:GlobalData.getInstace().friendInfos){
                                GlobalHelper.getInstance().executeSingleFriendChangeListener(friendInfo.getContactId());
                            }
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int statusCode, String content) {
                            // After telling the caller, GlobalData.updateFriend is set to true.
                            onListener.onError(content);
                            onListener.onFail();
                            GlobalData.getInstace().updateFriend = true;
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            // Exceptions thrown while making the request get the same onError and onFail pair as
            // service errors, but updateFriend is not set.
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
}
