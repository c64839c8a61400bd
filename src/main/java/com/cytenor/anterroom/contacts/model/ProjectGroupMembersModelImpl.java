/*
 * Removes selected members from a project group and modifies a single group member through
 * RProjectGroupService. After a removal succeeds, the group's in-memory member list is updated.
 * When local caching is on, the database rows for that group are then replaced with the remaining
 * members. Modification only reports success and logs the server's reply.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupMembersModelImpl implements ProjectGroupMembersModel {
    /**
     * Log tag for this class, used by the modify path's log line.
     */
    public static final String TAG = ProjectGroupMembersModelImpl.class.getSimpleName();

    /**
     * The removal request carries only member Ids. The local list and cache are changed only after
     * the server reports success.
     */
    @Override
    public void RemoveProjectGroupMembers(String token, String userID, final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> selectMembers, final OnRemoveProjectGroupMembersListener listener) {
        try {
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            // Each selected member becomes a row of the form {Id: ...}. An empty selection sends
            // an empty Rows array.
            for (int i = 0; i < selectMembers.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", selectMembers.get(i).getId());
                Row.put(jsonObject);
            }
            entities.put("Rows", Row);

            RProjectGroupService.getInstance().removeProjectGroupMembers(token, userID, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // removeAll compares members with MemberInfo.equals. A member whose equals
                    // does not match stays in the local list even though the server removed it.
                    subProjectInfo.members.removeAll(selectMembers);
                    listener.RemoveSuccess(subProjectInfo, selectMembers);
                    // The cache is rewritten by deleting every cached member of this group and
                    // then inserting the whole remaining list. The delete must come first, or the
                    // reinserted rows would sit beside the stale ones.
                    if (GlobalData.getInstace().isSupportLocalCache) {
                        RDBAccessService.getInstance().getMemberInsideDao().deleteByProjectGroupId(subProjectInfo.getId());
                        new DbMemberModel().insertAllInfos(subProjectInfo.members, listener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    // On the asynchronous path the list is trimmed here, before onMainSuccess
                    // notifies the listener and rewrites the cache from the already trimmed list.
                    subProjectInfo.members.removeAll(selectMembers);
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.RemoveSuccess(subProjectInfo, selectMembers);
                    if (GlobalData.getInstace().isSupportLocalCache) {
                        RDBAccessService.getInstance().getMemberInsideDao().deleteByProjectGroupId(subProjectInfo.getId());
                        new DbMemberModel().insertAllInfos(subProjectInfo.members, listener);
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
            // Exceptions from building rows or issuing the request are printed; the listener is
            // not told.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row JSON is sent unchanged. The server's reply is only logged, and both success paths
     * signal success without data.
     */
    @Override
    public void modifyProjectGroupMember(String token, String userID, JSONObject row, final OnModifyMemberListener listener) {
        try {
            RProjectGroupService.getInstance().modifyProjectGroupMember(token, userID, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Logs the service method and raw result at error level before notifying the
                    // listener.
                    Log.e(TAG, "onServiceSuccess: "+"后台方法："+serviceMethod+"----"+result );
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {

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
            // Only UnsupportedEncodingException is caught here, and it is printed without reaching
            // the listener.
            e.printStackTrace();
        }
    }
}
