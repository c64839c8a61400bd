/*
 * Gives simple load, insert and delete calls over the stored GroupInfo rows. Every method opens
 * the database, runs one library call and then closes it, so no connection stays open between
 * calls.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.GroupInfo;

import java.util.List;

public class GroupInsideDao extends AbDBDaoImpl<GroupInfo> {

    private Gson gson = null;

    public GroupInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, GroupInfo.class);

        gson = new Gson();
    }

    /**
     * Returns every stored group with no filter, in whatever order the library query yields.
     */
    public List<GroupInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<GroupInfo> infos = queryList();
        this.closeDatabase();
        return infos;
    }

    public void insertAllInfos(List<GroupInfo> object)
    {
        this.startReadableDatabase();
        this.insertList(object, false);
        this.closeDatabase();
    }

    public void insertGroup(GroupInfo groupInfo)
    {
        this.startReadableDatabase();
        this.insert(groupInfo, false);
        this.closeDatabase();
    }
    public void deleteAllInfos()
    {
        this.startReadableDatabase();
        this.deleteAll();
        this.closeDatabase();
    }

    /**
     * Deletes all rows whose GroupId equals groupId; the id is bound as a query argument, and an
     * id that matches nothing removes nothing.
     */
    public void deleteByGroupId(String groupId)
    {
        this.startReadableDatabase();
        this.delete("GroupId = ?", new String[]{groupId});
        this.closeDatabase();
    }
}
