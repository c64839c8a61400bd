/*
 * Keeps the stored MemberInfo rows, with bulk and single inserts, a full load, and deletes keyed
 * by group, project, project group, or space plus member id. Each call opens the database, does
 * one operation and closes it again.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.MemberInfo;

import java.util.List;

public class MemberInsideDao extends AbDBDaoImpl<MemberInfo> {

    private Gson gson = null;

    public MemberInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, MemberInfo.class);

        gson = new Gson();
    }

    public List<MemberInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<MemberInfo> infos = queryList();
        this.closeDatabase();
        return infos;
    }

    public void insertAllInfos(List<MemberInfo> object)
    {
        this.startReadableDatabase();
        this.insertList(object, false);
        this.closeDatabase();
    }

    public void insertOne(MemberInfo info)
    {
        this.startReadableDatabase();
        this.insert(info, false);
        this.closeDatabase();
    }

    /**
     * Removes every member row tied to the given group id; rows stored under other group ids stay.
     */
    public void deleteByGroupId(String groupId)
    {
        this.startReadableDatabase();
        this.delete("GroupId = ?", new String[]{groupId});
        this.closeDatabase();
    }

    public void deleteByProjectId(String projectId)
    {
        this.startReadableDatabase();
        this.delete("ProjectId = ?", new String[]{projectId});
        this.closeDatabase();
    }

    public void deleteByProjectGroupId(String ProjectGroupId)
    {
        this.startReadableDatabase();
        this.delete("ProjectGroupId = ?", new String[]{ProjectGroupId});
        this.closeDatabase();
    }

    /**
     * Only rows matching both SpaceId and Id go, so the same member Id under another space
     * survives: SpaceId "s1" with Id "m1" removes that row but keeps SpaceId "s2" with Id "m1".
     */
    public void deleteBySpaceIdAndId(String SpaceId, String Id) {
        this.startReadableDatabase();
        this.delete("SpaceId = ? and Id = ? ", new String[]{SpaceId, Id});
        this.closeDatabase();
    }
}
