/*
 * Holds one company employee's record as a UserInfo subtype: ids, code, name, post, level, region,
 * state, role, binding details, department names and several counters, nearly all as plain
 * getter/setter pairs. Two members override UserInfo. getTarget returns the name, or "#" when the
 * name is empty. compareTo orders employees by getFirstLetter(): "@" comes before everything, "#"
 * comes after everything, and other letters follow String order, with ties broken by the first
 * character of the name. compareTo casts its argument to EmployeeInfo, so a list being sorted must
 * hold EmployeeInfo instances only.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.util.HanZiToPinYin;

public class EmployeeInfo extends UserInfo {
    private String UserId;
    private String CompanyId;
    private String Code;
    /**
     * Name starts as an empty string rather than null, so getTarget can call length() on a new
     * instance; a later setName(null) would make that call throw a NullPointerException.
     */
    private String Name = "";
    private String Post;
    private String Level;
    private String RegionContent;
    private int State;
    private String Remark;
    private String BindPersonId;
    private String BindDate;
    private int VersionNo;
    private int Role;

    /**
     * Both department name fields also default to an empty string, so their getters return ""
     * rather than null until they are set.
     */
    private String DepartmentName= "";
    private String AllDepartmentName= "";
    private int BuildingCount;
    private int NoBuildingCount;
    private int DesignProjectCount;

    public String getRegionContent() {
        return RegionContent;
    }

    public void setRegionContent(String regionContent) {
        RegionContent = regionContent;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public int getBuildingCount() {
        return BuildingCount;
    }

    public void setBuildingCount(int buildingCount) {
        BuildingCount = buildingCount;
    }

    public int getNoBuildingCount() {
        return NoBuildingCount;
    }

    public void setNoBuildingCount(int noBuildingCount) {
        NoBuildingCount = noBuildingCount;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getAllDepartmentName() {
        return AllDepartmentName;
    }

    public void setAllDepartmentName(String allDepartmentName) {
        AllDepartmentName = allDepartmentName;
    }

    public String getUserId(){
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPost() {
        return Post;
    }

    public void setPost(String post) {
        Post = post;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getBindPersonId() {
        return BindPersonId;
    }

    public void setBindPersonId(String bindPersonId) {
        BindPersonId = bindPersonId;
    }

    public String getBindDate() {
        return BindDate;
    }

    public void setBindDate(String bindDate) {
        BindDate = bindDate;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    @Override
    public String getTarget() {
        // Returns the name itself and substitutes "#" when it is empty: an employee named ""
        // yields "#", while "Lee" yields "Lee".
        String pinyin = getName();
        if (pinyin.length() == 0)
            pinyin = "#";
        return pinyin;
    }

    /**
     * 重写该方法，根据排序规则重新排序加入其中的元素列表
     */
    @Override
    public int compareTo(UserInfo another) {
        int rValue = 0;

        // The cast throws ClassCastException if another is a different UserInfo subtype, so both
        // sides of a comparison must be EmployeeInfo.
        EmployeeInfo siblingInfo = (EmployeeInfo) another;

        // A first letter of "@" sorts ahead of everything: two "@" entries compare equal, and "@"
        // against any other letter gives -1. The check below mirrors this and gives 1.
        if (getFirstLetter().equals("@")) {
            rValue = another.getFirstLetter().equals("@") ? 0 : -1;
            return rValue;
        }
        if (another.getFirstLetter().equals("@")) {
            rValue = 1;
            return rValue;
        }

        // The "#" group sorts after all others and is tested only once neither side is "@"; for
        // example "B" against "#" returns -1, so "B" comes first.
        if (another.getFirstLetter().equals("#")) {
            rValue = getFirstLetter().equals("#") ? 0 : -1;
            return rValue;
        }
        if (getFirstLetter().equals("#")) {
            rValue = 1;
            return rValue;
        }

        // Ordinary first letters compare with String.compareTo; "A" against "C" gives -2, a
        // negative value that places A first.
        if (getFirstLetter().compareTo(another.getFirstLetter()) != 0) {
            rValue = getFirstLetter().compareTo(another.getFirstLetter());
            return rValue;
        }
        // Reached only when the first letters tie; the first character of each name then decides,
        // compared by UTF-16 code unit. An empty name makes substring(0, 1) throw
        // StringIndexOutOfBoundsException, so both names must be non-empty here.
        if (HanZiToPinYin.isEnglish(getName().substring(0, 1)) && HanZiToPinYin.isEnglish(siblingInfo.getName().substring(0, 1))) {
            rValue = getName().substring(0, 1).compareTo(siblingInfo.getName().substring(0, 1));
        } else {
            rValue = getName().substring(0, 1).compareTo(siblingInfo.getName().substring(0, 1));
        }
        return rValue;
    }

    public int getDesignProjectCount() {
        return DesignProjectCount;
    }

    public void setDesignProjectCount(int designProjectCount) {
        DesignProjectCount = designProjectCount;
    }
}
