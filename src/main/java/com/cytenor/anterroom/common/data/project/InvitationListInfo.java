/*
 * Holds one entry of an invitation list as a plain bean. Every field is read and written only
 * through its own getter and setter, with no checks or derived values. String fields have no
 * default and read as null until set, while Role, State and VersionNo read as 0.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

public class InvitationListInfo extends BaseInfo {

    private String Name;
    private String NickName;
    /**
     * ProjectGroupIds and ProjectGroupTXGroupIds are each held as a single String. Nothing in this
     * class splits or parses them, so any multi-id format belongs to the code that fills and reads
     * them.
     */
    private String ProjectGroupIds;
    private String ProjectGroupTXGroupIds;
    private String Id;
    /**
     * Role and State are bare ints with no range check, and the setters accept any value.
     */
    private int Role;
    private String MobilePhone;
    private String Memo;
    private String Message;
    private String ProjectId;
    private String Params;
    private int State;
    /**
     * VersionNo is stored as given; nothing here increments or compares it.
     */
    private int VersionNo;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getProjectGroupIds() {
        return ProjectGroupIds;
    }

    public void setProjectGroupIds(String projectGroupIds) {
        ProjectGroupIds = projectGroupIds;
    }

    public String getProjectGroupTXGroupIds() {
        return ProjectGroupTXGroupIds;
    }

    public void setProjectGroupTXGroupIds(String projectGroupTXGroupIds) {
        ProjectGroupTXGroupIds = projectGroupTXGroupIds;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }
}
