/*
 * Loads and saves groups. Loading runs a query with no conditions, so every group row is read, and
 * then replaces the contents of GlobalData.groupInfos. Saving sets U_Id on each group and on each
 * of its members before one bulk insert. Results go to the OnListener, but the insert only reports
 * failures.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;

import java.util.ArrayList;
import java.util.List;

public class DbGroupModel {

    /**
     * 加载数据库里面全部的群
     */
    public void loadAllInfos(final OnListener listener){
        // An empty AbStorageQuery adds no conditions, so every row of the group table is returned.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(new AbStorageQuery(),
                RDBAccessService.getInstance().getGroupInsideDao(),new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List data) {
                // When the result is null the global list keeps its old contents, but onSuccess is
                // still called.
                if(data!=null){
                    ArrayList<GroupInfo> groupInfos = (ArrayList<GroupInfo>) data;
                    // Clearing first keeps GlobalData.groupInfos in step with the database instead
                    // of appending duplicates on each reload.
                    GlobalData.getInstace().groupInfos.clear();
                    GlobalData.getInstace().groupInfos.addAll(groupInfos);
                }
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                listener.onError(strMsg);
            }
        });
    }

    /**
     * 插入所有群人数据
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<GroupInfo> unSaveInfos, final OnListener listener){
        // unSaveInfos and each group's members list must be non-null, because the loop
        // dereferences both without checks.
        for(GroupInfo groupInfo:unSaveInfos){
            groupInfo.setU_Id(groupInfo.getId());
            for(MemberInfo memberInfo: groupInfo.members){
                // A member takes its GroupId as U_Id, tying its row to the group it belongs to.
                memberInfo.setU_Id(memberInfo.getGroupId());
            }
        }
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getGroupInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] unSaveInfosId) {

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        // Only the message is forwarded. The listener must be non-null here, since
                        // this callback does not check it.
                        listener.onError(strMsg);
                    }
                });
    }
}
