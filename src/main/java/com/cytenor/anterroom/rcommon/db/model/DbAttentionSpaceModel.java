/*
 * Loads and saves followed spaces in the shared space table. Loading selects the rows whose
 * LocalSpaceType equals the attention constant and replaces the contents of GlobalData.spaceInfos
 * with them. Saving first copies key values into U_Id on each space and each of its members, then
 * bulk-inserts the list. Both methods report through the given OnListener, but the insert only
 * ever calls onError, so a caller hears nothing when the save succeeds.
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

public class DbAttentionSpaceModel {
    /**
     * 加载数据库里面关注的空间
     * @param listener
     */
    public void loadAllInfos(final OnListener listener) {
        final AbStorageQuery abStorageQuery = new AbStorageQuery();
        // Filters on the space type because the same space table also holds the user's own spaces,
        // which DbMySpaceModel selects with a different constant.
        abStorageQuery.equals("LocalSpaceType",Constant.LOCAL_SPACE_TYPE_ATTENTION);
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery,
                RDBAccessService.getInstance().getSpaceInsideDao(),new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List data) {
                // A null result leaves the global list untouched, yet onSuccess still fires below.
                // Callers therefore cannot use success to tell whether the list was refreshed.
                if(data!=null){
                    ArrayList<SpaceInfo> spaceInfos = (ArrayList<SpaceInfo>) data;
                    // Clearing before addAll makes the global list an exact copy of the latest
                    // load instead of growing on each call.
                    GlobalData.getInstace().spaceInfos.clear();
                    GlobalData.getInstace().spaceInfos.addAll(spaceInfos);
                }
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                // Only the message reaches the listener; errorCode is dropped here.
                listener.onError(strMsg);
            }
        });
    }

    /**
     * 插入空间
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<SpaceInfo> unSaveInfos, final OnListener listener){
        // A null list skips the stamping loop. For every space that is stamped, its members list
        // must be non-null.
        if(unSaveInfos!=null){
            for(SpaceInfo spaceInfo:unSaveInfos){
                // Each space takes its own Id as U_Id, and each member takes its own SpaceId, so
                // members carry the key of their space.
                spaceInfo.setU_Id(spaceInfo.getId());
                for(MemberInfo memberInfo:spaceInfo.members){
                    memberInfo.setU_Id(memberInfo.getSpaceId());
                }
            }
        }
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getSpaceInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] unSaveInfosId) {

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }
}
