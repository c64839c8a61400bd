/*
 * Maps one sub-project to a row of tb_SubProjectInfo, linked to its parent project by ProjectId.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A sub-project row of tb_SubProjectInfo, as Project's one2many relation reads it by ProjectId.
 */
@Table(name = "tb_SubProjectInfo")
public class SubProject {
    /**
     * Primary key of up to 36 characters; it defaults to empty rather than null.
     */
    @Column(name = "Id", length = 36)
    @Id
    private String Id = "";
    /**
     * Parent project's Id, the column that Project's one2many relation matches on.
     */
    @Column(name = "ProjectId", length = 36)
    private String ProjectId = "";
    /**
     * Display name, stored as text with no length limit.
     */
    @Column(name = "Name")
    private String Name = "";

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
