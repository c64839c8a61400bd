/*
 * Holds one visibility grant as plain fields with getters and setters: which project and item it
 * covers, who it lets see that item, and a display name. Strings start empty and the ints at 0.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * Who may see one item (SourceType, SourceId) of a project: ItemType 1 is a user (ItemId a user id).
 */
public class ProjectAuthorityInfo extends BaseInfo {
    private String Id = "";
    private String ProjectId = "";
    /**
     * SourceType and SourceId together name the item; each is set on its own and neither is
     * checked against the other.
     */
    private int SourceType;
    private String SourceId = "";
    /**
     * ItemId is read according to ItemType, so it holds a user id only when ItemType is 1; a new
     * object has ItemType 0.
     */
    private int ItemType;
    private String ItemId = "";
    private String RemarkName = "";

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

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }
}
