/*
 * Bulk-inserts sub-projects. It first copies each sub-project's Id into its U_Id and each member's
 * ProjectGroupId into the member's U_Id, then passes the whole list to the SQLite storage. Only
 * failures reach the OnListener.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;

import java.util.List;

public class DbSubProjectModel {

    /**
     * 插入所有子项目数据
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<SubProjectInfo> unSaveInfos, final OnListener listener){
        // unSaveInfos and every members list must be non-null, because both loops dereference them
        // without checks.
        for(SubProjectInfo subProjectInfo:unSaveInfos){
            subProjectInfo.setU_Id(subProjectInfo.getId());
            for(MemberInfo memberInfo: subProjectInfo.members){
                // Members take ProjectGroupId, the same key that DbMemberModel prefers when a
                // member has one.
                memberInfo.setU_Id(memberInfo.getProjectGroupId());
            }
        }
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getSubProjectInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] unSaveInfosId) {

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        // The listener must be non-null here, unlike in the member and project
                        // inserts, which check it first.
                        listener.onError(strMsg);
                    }
                });
    }
}
