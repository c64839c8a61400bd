/*
 * Company department as a group: its constructor fixes the group type to department, and it holds
 * hierarchy data, counts, company naming and a member list. Most fields are plain accessors, while
 * getMemberInfoByTxUserId searches the members.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.Constant;

import java.util.ArrayList;
import java.util.Iterator;

public class DepartmentInfo extends GroupInfo {
    private String Alias;
    private int IsChat;
    private String ParentId;
    private int ChildMemberCount;
    private int MemberCount;
    private int VersionNo;
    private String Code;
    private String LevelCode;
    private int Type;
    private String CompanyId;
    private int ItemIndex;
    private int RecordState;
    /**
     * CompanyName, CompanyBriefName and TXId start as empty strings, while the other text fields
     * start as null.
     */
    private String CompanyName = "";
    private String CompanyBriefName = "";
    private String Description;
    private int State;
    private int IsHideDepartment;
    private String TXId = "";

    /**
     * Starts empty, so a lookup on a new department returns null until members are added.
     */
    public ArrayList<DepartmentMemberInfo> departmentMemberInfos = new ArrayList<DepartmentMemberInfo>();

    public DepartmentInfo() {
        // Every DepartmentInfo, including subclasses such as CompanyDepartmentFileInfo, is tagged
        // with the department group type at construction.
        this.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT);
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyBriefName() {
        return CompanyBriefName;
    }

    public void setCompanyBriefName(String companyBriefName) {
        CompanyBriefName = companyBriefName;
    }

    public int getIsChat() {
        return IsChat;
    }

    public void setIsChat(int isChat) {
        IsChat = isChat;
    }

    public int getChildMemberCount() {
        return ChildMemberCount;
    }

    public void setChildMemberCount(int childMemberCount) {
        ChildMemberCount = childMemberCount;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getLevelCode() {
        return LevelCode;
    }

    public void setLevelCode(String levelCode) {
        LevelCode = levelCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }


    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }


    public int getIsHideDepartment() {
        return IsHideDepartment;
    }

    public void setIsHideDepartment(int isHideDepartment) {
        IsHideDepartment = isHideDepartment;
    }

    public String getTXId() {
        return TXId;
    }

    public void setTXId(String TXId) {
        this.TXId = TXId;
    }

    /**
     * Linear search by TX user id: it returns the first member whose id equals the argument, or
     * null if none matches or the list is empty. The member's own id is the receiver of equals, so
     * a null argument simply finds no match.
     */
    public DepartmentMemberInfo getMemberInfoByTxUserId(String id){
        Iterator<DepartmentMemberInfo> iterator = departmentMemberInfos.iterator();
        while (iterator.hasNext()){
            DepartmentMemberInfo departmentMemberInfo = iterator.next();
            if(departmentMemberInfo.getTXUserId().equals(id)){
                return departmentMemberInfo;
            }
        }
        return null;
    }
}
