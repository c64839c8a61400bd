/*
 * Stores a project sub-group as a GroupInfo subclass in tb_SubProjectInfo, adding brief name,
 * project id, inner code, list position, state and version columns. RProjectGroupEntity collects
 * these instances in its Rows list. Each may also carry an RProjectGroupMemberEntity, which has no
 * @Column annotation.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;
import com.cytenor.anterroom.common.global.Constant;

@Table(name = "tb_SubProjectInfo")
public class SubProjectInfo extends GroupInfo
{
    @Column(name = "BriefName")
    private String BriefName = "";
    /**
     * Links the sub-group to its parent project, with the same 36-character length as the other id
     * columns.
     */
    @Column(name = "ProjectId", length = 36)
    private String ProjectId = "";
    @Column(name = "InnerCode")
    private String InnerCode = "";
    /**
     * Defaults to 0, and nothing in this class orders by it.
     */
    @Column(name = "ItemIndex", type = "INTEGER")
    private int ItemIndex = 0;
    @Column(name = "State", type = "INTEGER")
    private int State = 0;
    @Column(name = "VersionNo", type = "INTEGER")
    private int VersionNo = 0;
    @Column(name = "RecordState", type = "INTEGER")
    private int RecordState = 0;
    /**
     * Held only in memory on this object, since it has no column mapping.
     */
    private RProjectGroupMemberEntity RProjectGroupMember;

    public String getBriefName()
    {
        return BriefName;
    }

    public void setBriefName(String briefName)
    {
        BriefName = briefName;
    }

    public String getInnerCode()
    {
        return InnerCode;
    }

    public void setInnerCode(String innerCode)
    {
        InnerCode = innerCode;
    }

    public int getItemIndex()
    {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex)
    {
        ItemIndex = itemIndex;
    }

    public String getProjectId()
    {
        return ProjectId;
    }

    public void setProjectId(String projectId)
    {
        ProjectId = projectId;
    }

    public int getRecordState()
    {
        return RecordState;
    }

    public void setRecordState(int recordState)
    {
        RecordState = recordState;
    }

    public int getState()
    {
        return State;
    }

    public void setState(int state)
    {
        State = state;
    }

    public int getVersionNo()
    {
        return VersionNo;
    }

    public void setVersionNo(int versionNo)
    {
        VersionNo = versionNo;
    }

    public SubProjectInfo()
    {
        // Replaces GroupInfo's default group type with the project type for every instance created
        // through this constructor.
        this.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
    }

    public RProjectGroupMemberEntity getRProjectGroupMember() {
        return RProjectGroupMember;
    }

    public void setRProjectGroupMember(RProjectGroupMemberEntity RProjectGroupMember) {
        this.RProjectGroupMember = RProjectGroupMember;
    }
}
