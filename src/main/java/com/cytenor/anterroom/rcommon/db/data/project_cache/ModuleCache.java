/*
 * Base row for the project cache tables. fill copies a project item's key, project, group,
 * creator, date, title, Mem and read flag into columns and stores the whole item as Gson JSON in
 * Data. toInfos parses Data back into item objects. Subclasses such as Blackboard and Memo add
 * only a @Table name, so their tables share these columns.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached project item (blackboard entry, memo, note, supervision or task). The columns that the
 * local queries filter and sort on are copied out of the item; Data holds the whole item as JSON.
 */
public class ModuleCache {
    /**
     * Item Id and primary key. ModuleCacheDao deletes by this column before new rows go in.
     */
    @Column(name = "Id", length = 36)
    @Id
    private String Id = "";
    @Column(name = "ProjectId", length = 36)
    private String ProjectId = "";
    @Column(name = "ProjectGroupId", length = 36)
    private String ProjectGroupId = "";
    @Column(name = "CreatePersonId", length = 36)
    private String CreatePersonId = "";
    @Column(name = "CreateDate")
    private String CreateDate = "";
    @Column(name = "Title")
    private String Title = "";
    @Column(name = "Mem")
    private String Mem = "";
    /**
     * Read flag copied from the item. It defaults to 0.
     */
    @Column(name = "IsRead", type = "INTEGER")
    private int IsRead;
    /**
     * JSON of the whole item. It is the only column toInfos reads; the other columns exist for
     * filtering and sorting.
     */
    @Column(name = "Data")
    private String Data = "";

    /**
     * Copies the query columns of info and stores info itself as JSON.
     */
    public void fill(BaseProjectModuleInfo info) {
        // fill overwrites every column, so a reused row keeps nothing from a previous item.
        Id = info.getId();
        ProjectId = info.getProjectId();
        ProjectGroupId = info.getProjectGroupId();
        CreatePersonId = info.getCreatePersonId();
        CreateDate = info.getCreateDate();
        Title = info.getTitle();
        // Mem is read directly from the item's field rather than through a getter.
        Mem = info.Mem;
        IsRead = info.getIsRead();
        // A new Gson is built per call, and the JSON uses info's runtime class, so subclass fields
        // are included too.
        Data = new Gson().toJson(info);
    }

    /**
     * The items stored in rows (ModuleCache rows, as a query returns them), read back as infoClass.
     */
    public static <I> ArrayList<I> toInfos(List<?> rows, Class<I> infoClass) {
        // The result is never null. It is empty when rows is null or empty.
        ArrayList<I> infos = new ArrayList<>();
        if (rows != null) {
            Gson gson = new Gson();
            // Each element is cast to ModuleCache; a list holding any other type throws
            // ClassCastException here.
            for (Object row : rows) {
                I info = gson.fromJson(((ModuleCache) row).getData(), infoClass);
                // Rows whose Data parses to null are skipped. For example, three rows of which one
                // parses to null give two items.
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
