/*
 * Carries a project id, a source type and source id, a project state, the DeadMemo text, its own
 * id and a record state as a BaseInfo subtype. Each field has a plain getter/setter pair with no
 * filtering or validation.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

public class ProjectProposeMemoInfo extends BaseInfo {

    private String ProjectId;
    /**
     * SourceType and SourceId are set independently, and nothing here checks that the id fits the
     * given type.
     */
    private int SourceType;
    private String SourceId;
    private int ProjectState;
    private String DeadMemo;
    private String Id;
    private int RecordState;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getProjectState() {
        return ProjectState;
    }

    public void setProjectState(int projectState) {
        ProjectState = projectState;
    }

    public String getDeadMemo() {
        return DeadMemo;
    }

    public void setDeadMemo(String deadMemo) {
        DeadMemo = deadMemo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }
}
