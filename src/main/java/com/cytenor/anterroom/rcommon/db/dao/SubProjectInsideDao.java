/*
 * Keeps the stored SubProjectInfo rows with a full load, bulk and single inserts, a full wipe, and
 * deletes by project id or project group id. Each call opens and closes the database around one
 * operation.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.List;

public class SubProjectInsideDao extends AbDBDaoImpl<SubProjectInfo> {

    private Gson gson = null;

    public SubProjectInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, SubProjectInfo.class);

        gson = new Gson();
    }

    public List<SubProjectInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<SubProjectInfo> SubProjectInfos = queryList();
        this.closeDatabase();
        return SubProjectInfos;
    }

    public void insertAllInfos(List<SubProjectInfo> object)
    {
        this.startReadableDatabase();
        this.insertList(object, false);
        this.closeDatabase();
    }

    public void insertOne(SubProjectInfo info)
    {
        this.startReadableDatabase();
        this.insert(info, false);
        this.closeDatabase();
    }

    public void deleteAllInfos()
    {
        this.startReadableDatabase();
        this.deleteAll();
        this.closeDatabase();
    }

    /**
     * Removes in one statement all sub-project rows that share the given ProjectId, with the id
     * bound as an argument rather than joined into the SQL text.
     */
    public void deleteByProjectId(String projectId)
    {
        this.startReadableDatabase();
        this.delete("ProjectId = ?", new String[]{projectId});
        this.closeDatabase();
    }

    /**
     * Works like deleteByProjectId but matches on the ProjectGroupId column, so rows sharing that
     * value go whatever their ProjectId.
     */
    public void deleteByProjectGroupId(String ProjectGroupId)
    {
        this.startReadableDatabase();
        this.delete("ProjectGroupId = ?", new String[]{ProjectGroupId});
        this.closeDatabase();
    }

}
