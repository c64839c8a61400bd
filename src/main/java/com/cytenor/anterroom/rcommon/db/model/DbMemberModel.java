/*
 * Saves and loads member rows. Saving picks one parent key for each member's U_Id before a bulk
 * insert. Loading runs the caller's query and converts the rows through Gson into a fresh
 * ArrayList of MemberInfo assigned to the given group. Both methods call the listener only on
 * failure.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class DbMemberModel {
    /**
     * 添加人员
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<MemberInfo> unSaveInfos, final OnListener listener){
        // U_Id follows a fixed priority. GroupId is set first and ProjectGroupId overwrites it, so
        // with GroupId g1 and ProjectGroupId p1 the result is p1. SpaceId is used only when both
        // are empty. If all three are empty, U_Id keeps its previous value.
        for(MemberInfo memberInfo: unSaveInfos){
            if(!RUtils.isEmpty(memberInfo.getGroupId()) )
                memberInfo.setU_Id(memberInfo.getGroupId());
            if(!RUtils.isEmpty(memberInfo.getProjectGroupId()))
                memberInfo.setU_Id(memberInfo.getProjectGroupId());
            if(RUtils.isEmpty(memberInfo.getGroupId()) && RUtils.isEmpty(memberInfo.getProjectGroupId()) && !RUtils.isEmpty(memberInfo.getSpaceId()))
                memberInfo.setU_Id(memberInfo.getSpaceId());
        }
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getMemberInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] unSaveInfosId) {
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        // Only the insert tolerates a null listener; loadAllInfos below needs a
                        // non-null one for failures.
                        if(listener!=null)
                            listener.onError(strMsg);
                    }
                });
    }

    /**
     * 加载群的全部人员
     * @param listener
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final GroupInfo groupInfo, final OnListener listener){
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery,
                RDBAccessService.getInstance().getMemberInsideDao(),new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        Gson gson = new Gson();
                        // Serializing the raw list to JSON and reading it back as
                        // ArrayList<MemberInfo> turns whatever element type the storage returned
                        // into MemberInfo objects. Fields that do not match MemberInfo are
                        // dropped.
                        ArrayList<MemberInfo> memberInfos = gson.fromJson(gson.toJson(data),new TypeToken<ArrayList<MemberInfo>>(){}.getType());
                        if(data!=null){
                            // Replaces the group's members list with the new one rather than
                            // merging. A null result leaves the old list in place.
                            groupInfo.members = memberInfos;
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }
}
