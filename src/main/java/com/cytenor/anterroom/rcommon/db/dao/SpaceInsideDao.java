/*
 * Stores SpaceInfo rows and offers a full load, bulk and single inserts, a full wipe, and a delete
 * by space id that is limited to one LocalSpaceType value.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.SpaceInfo;

import java.util.List;

public class SpaceInsideDao extends AbDBDaoImpl<SpaceInfo> {

    private Gson gson = null;

    public SpaceInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, SpaceInfo.class);
        gson = new Gson();
    }

    public List<SpaceInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<SpaceInfo> spaceInfos = queryList();
        this.closeDatabase();
        return spaceInfos;
    }

    public void insertAllInfos(List<SpaceInfo> object)
    {
        this.startReadableDatabase();
        this.insertList(object, false);
        this.closeDatabase();
    }

    public void insertGroup(SpaceInfo groupInfo)
    {
        this.startReadableDatabase();
        this.insert(groupInfo, false);
        this.closeDatabase();
    }
    /**
     * Clears the whole table, including rows of every LocalSpaceType, which deleteBySpaceId does
     * not do.
     */
    public void deleteAllInfos()
    {
        this.startReadableDatabase();
        this.deleteAll();
        this.closeDatabase();
    }
    /**
     * Only rows whose LocalSpaceType is "0" are removed: if SpaceId "a" is stored twice, once with
     * LocalSpaceType 0 and once with 1, only the first row goes.
     */
    public void deleteBySpaceId(String spaceId)
    {
        this.startReadableDatabase();
        this.delete("SpaceId = ? and LocalSpaceType = ? ", new String[]{spaceId, "0"});
        this.closeDatabase();
    }
}
