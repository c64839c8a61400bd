/*
 * Maps one pending offline change to a row of tb_SynchronousData through the annotation ORM; the
 * fields are the columns, and the accessors only read and write them.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A change made while offline, kept until it is sent. SourceType: 1 memo, 2 message, 3 item,
 * 4 area, 99 other; RecordState: 1 new, 2 modified, 3 deleted. Data holds the request (row and
 * suite) as JSON text.
 */
@Table(name = "tb_SynchronousData")
public class SynchronousData {
    /**
     * Primary key, stored as text with a declared length of 36. It starts as an empty string, so
     * each row needs its own id set before it is stored, or unset rows would share the same key.
     */
    @Column(name = "Id", length = 36)
    @Id
    private String Id = "";
    @Column(name = "SourceId", length = 36)
    private String SourceId = "";
    /**
     * A plain int, so an unset value is 0, which matches none of the SourceType codes listed
     * above; the same holds for RecordState.
     */
    @Column(name = "SourceType", type = "INTEGER")
    private int SourceType;
    @Column(name = "ProjectId", length = 36)
    private String ProjectId = "";
    @Column(name = "RecordState", type = "INTEGER")
    private int RecordState;
    /**
     * Kept as text with no declared column type, so the date format is whatever the caller writes.
     */
    @Column(name = "CreateDate")
    private String CreateDate = "";
    @Column(name = "Data")
    private String Data = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
