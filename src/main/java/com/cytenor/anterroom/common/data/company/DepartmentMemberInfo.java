package com.cytenor.anterroom.common.data.company;

/**
 * Employee's membership in one department, adding the department and employee ids, join date,
 * record state, manager, leader and hide-phone flags, and a display index. DepartmentInfo keeps
 * these in its member list and finds them by the inherited TX user id.
 */
public class DepartmentMemberInfo extends EmployeeInfo
{
    /**
     * Kept separately from DepartmentMemberId, so one employee can have a different membership id
     * in each department.
     */
    private String EmployeeId;
    private String JoinDate;
    private int RecordState;
    private String DepartmentMemberId;
    private int IsHidePhone;
    private int IsManager;
    private String DepartmentId;
    private int IsLeader;

    /**
     * Stored value only; nothing here sorts by it.
     */
    private int ItemIndex;

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getDepartmentMemberId() {
        return DepartmentMemberId;
    }

    public void setDepartmentMemberId(String departmentMemberId) {
        DepartmentMemberId = departmentMemberId;
    }

    public int getIsHidePhone() {
        return IsHidePhone;
    }

    public void setIsHidePhone(int isHidePhone) {
        IsHidePhone = isHidePhone;
    }


    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public int getIsManager() {
        return IsManager;
    }

    public void setIsManager(int isManager) {
        IsManager = isManager;
    }

    /**
     * Id of the department whose member list holds this entry.
     */
    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }
}
