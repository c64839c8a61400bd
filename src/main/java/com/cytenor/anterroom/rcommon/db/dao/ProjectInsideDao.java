/*
 * Wraps the stored ProjectInfo rows with load, count, insert and delete calls, each placing a
 * single library operation between opening and closing the database.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.ProjectInfo;

import java.util.List;

public class ProjectInsideDao extends AbDBDaoImpl<ProjectInfo> {

    private Gson gson = null;

    public ProjectInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, ProjectInfo.class);

        gson = new Gson();
    }

    public List<ProjectInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<ProjectInfo> tb_projects = queryList();
        this.closeDatabase();
        return tb_projects;
    }

    /**
     * A null selection and null arguments count every row in the table, so the result is the
     * number of stored projects, and zero when the table is empty.
     */
    public int loadProjectCount()
    {
        this.startReadableDatabase();
        int count = queryCount(null, null);
        this.closeDatabase();
        return count;
    }

    public void insertAllInfos(List<ProjectInfo> object)
    {
        this.startReadableDatabase();
        this.insertList(object, false);
        this.closeDatabase();
    }

    /**
     * Inserts one ProjectInfo row.
     */
    public void insertGroup(ProjectInfo groupInfo)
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
     * Removes every row whose ProjectId matches; rows for other projects are kept.
     */
    public void deleteByProjectId(String projectId)
    {
        this.startReadableDatabase();
        this.delete("ProjectId = ?", new String[]{projectId});
        this.closeDatabase();
    }
}
