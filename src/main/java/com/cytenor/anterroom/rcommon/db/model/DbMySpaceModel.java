/*
 * Loads and saves the user's own spaces in the space table that the attention model also uses.
 * Loading selects rows whose LocalSpaceType equals the join constant, sets each result's Id from
 * its SpaceId, and then replaces the contents of GlobalData.myspaceInfos. Saving sets U_Id on each
 * space and its members before a bulk insert. Errors go to the OnListener as their message only,
 * and a successful insert calls nothing.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;

import java.util.ArrayList;
import java.util.List;

public class DbMySpaceModel {
    /**
     * 加载数据库里面我的空间
     */
    public void loadAllInfos(final OnListener listener){
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        // Filters on the join constant, so spaces stored with the attention type stay out of this
        // list.
        abStorageQuery.equals("LocalSpaceType",Constant.LOCAL_SPACE_TYPE_JOIN);
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getSpaceInsideDao(),
                new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        // A null result skips both the Id copy and the global list replacement,
                        // but the listener still receives onSuccess.
                        if(data!=null){
                            ArrayList<SpaceInfo> tb_mySpaces = (ArrayList<SpaceInfo>)data;
                            //赋值
                            if(tb_mySpaces!=null) {
                                // Id is taken from SpaceId here; in memory, Id and SpaceId
                                // match after a load.
                                for(SpaceInfo spaceInfo:tb_mySpaces)
                                    spaceInfo.setId(spaceInfo.getSpaceId());
                            }
                            // Clearing before addAll keeps myspaceInfos an exact copy of the
                            // latest load. Any entries other code added to it since the last load
                            // are lost.
                            GlobalData.getInstace().myspaceInfos.clear();
                            GlobalData.getInstace().myspaceInfos.addAll(tb_mySpaces);
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The error code i is discarded and only the message s reaches the
                        // listener.
                        listener.onError(s);
                    }
                });
    }

    /**
     * 插入我的空间的信息
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<SpaceInfo> unSaveInfos, final OnListener listener){
        // A null list skips stamping, but each listed space must have a non-null members list.
        if(unSaveInfos!=null){
            for(SpaceInfo spaceInfo:unSaveInfos){
                // The row keeps the space's own Id (U_Id takes it too), so saving the same space
                // again adds no second row.
                spaceInfo.setU_Id(spaceInfo.getId());
                for(MemberInfo memberInfo:spaceInfo.members){
                    // Each member takes its own SpaceId as U_Id, so its row points at the space it
                    // belongs to.
                    memberInfo.setU_Id(memberInfo.getSpaceId());
                }
            }
        }
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getSpaceInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] longs) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        listener.onError(s);
                    }
                });
    }
}
