/*
 * Describes one project row for the annotation-based ORM, which maps the class to table
 * tb_ProjectInfo, each annotated field to a named column, and subProjectInfos to related
 * sub-project rows. Every @Column names its column explicitly, so renaming a field or accessor
 * does not rename its column. Most text fields start as an empty string and every int field starts
 * at 0, so a new object already holds values for those columns. The getters and setters only
 * return and assign, with no checks and no copying.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "tb_ProjectInfo")
public class Project {
    /**
     * A one-to-many relation marked for query that links sub-project rows through a ProjectId
     * foreign key, the same column name the Id field is stored under. The list starts empty, so
     * callers can add to it without a null check. Because the field is public and can be replaced
     * through setSubProjectInfos, it can still become null.
     */
    @Relations(type = "one2many",action = "query",foreignKey = "ProjectId",name = "subProjectInfos")
    public List<SubProject> subProjectInfos = new ArrayList<>();

    /**
     * Primary key, stored in column ProjectId with a declared length of 36. The accessors call it
     * Id, but the table calls it ProjectId, so queries written against the table must use
     * ProjectId.
     */
    @Column(name = "ProjectId", length = 36)
    @Id
    private String Id = "";
    @Column(name = "Name")
    private String Name = "";
    /**
     * The field and its accessors are named TXGroupId, but the value is stored in column TXUserId.
     * Any query or raw SQL against the table has to use TXUserId.
     */
    @Column(name = "TXUserId", length = 36)
    private String TXGroupId = "";
    @Column(name = "CreateDate")
    private String CreateDate = "";
    @Column(name = "CreatePersonId", length = 36)
    private String CreatePersonId = "";
    @Column(name = "IDNumber")
    private String IDNumber = "";
    @Column(name = "Code")
    private String Code = "";
    @Column(name = "BriefName")
    private String BriefName = "";
    /**
     * Unlike most text fields above it, ProjectType has no initializer, so getProjectType returns
     * null until a value is set.
     */
    @Column(name = "ProjectType")
    private String ProjectType;
    /**
     * Declared as an INTEGER column and set to 0 explicitly, which is the same value the other int
     * fields get by Java default.
     */
    @Column(name = "ProjectMode", type = "INTEGER")
    private int ProjectMode = 0;
    @Column(name = "ProjectArea")
    private String ProjectArea = "";
    @Column(name = "CompanyId")
    private String CompanyId = "";
    @Column(name = "Owner")
    private String Owner = "";
    @Column(name = "Address")
    private String Address = "";
    @Column(name = "Introduction")
    private String Introduction = "";
    /**
     * BelongTo, State and Attention are INTEGER columns left at Java's default of 0, so reading
     * them on a new object gives 0 rather than an unset marker.
     */
    @Column(name = "BelongTo", type = "INTEGER")
    private int BelongTo;
    @Column(name = "State", type = "INTEGER")
    private int State;
    @Column(name = "Remark")
    private String Remark = "";
    @Column(name = "Attention", type = "INTEGER")
    private int Attention;
    @Column(name = "ProjectStyle")
    private String ProjectStyle = "";
    @Column(name = "RemarkName")
    private String RemarkName = "";
    @Column(name = "GuaranteeEndDate")
    private String GuaranteeEndDate = "";
    @Column(name = "CityName")
    private String CityName = "";
    @Column(name = "CityCode")
    private String CityCode = "";
    /**
     * IsTop is also an INTEGER column that reads 0 until set. Code that treats 0 as one of its
     * states cannot tell it apart from a value that was never assigned.
     */
    @Column(name = "IsTop", type = "INTEGER")
    private int IsTop;
    /**
     * Params, StartDate, CompletionDate, BackgroundImage and ManagerUserId have no initializer, so
     * their getters return null on a fresh object. Callers must check for null before using them
     * as strings.
     */
    @Column(name = "Params")
    private String Params;
    @Column(name = "StartDate")
    private String StartDate;
    @Column(name = "CompletionDate")
    private String CompletionDate;
    @Column(name = "BackgroundImage")
    private String BackgroundImage;
    @Column(name = "ManagerUserId", length = 36)
    private String ManagerUserId;
    @Column(name = "IsCorporationProject", type = "INTEGER")
    private int IsCorporationProject;

    /**
     * TextField1 and TextField2 are general text columns that start empty. IntFiled1 and IntFiled2
     * below are INTEGER columns whose column names are written exactly as the field names.
     */
    @Column(name = "TextField1")
    private String TextField1 = "";
    @Column(name = "TextField2")
    private String TextField2 = "";
    @Column(name = "IntFiled1", type = "INTEGER")
    private int IntFiled1;
    @Column(name = "IntFiled2", type = "INTEGER")
    private int IntFiled2;
    /**
     * This is the only field whose name and column start in lowercase. It has no initializer and
     * stays null until setFirstLetter is called.
     */
    @Column(name = "firstLetter")
    private String firstLetter;
    /**
     * An INTEGER column that starts at 0 like the other int fields.
     */
    @Column(name = "CustomerRegistration", type = "INTEGER")
    private int CustomerRegistration;

    public List<SubProject> getSubProjectInfos() {
        return subProjectInfos;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * here. Passing null leaves the field null.
     */
    public void setSubProjectInfos(List<SubProject> subProjectInfos) {
        this.subProjectInfos = subProjectInfos;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTXGroupId() {
        return TXGroupId;
    }

    public void setTXGroupId(String TXGroupId) {
        this.TXGroupId = TXGroupId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String briefName) {
        BriefName = briefName;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public int getProjectMode() {
        return ProjectMode;
    }

    public void setProjectMode(int projectMode) {
        ProjectMode = projectMode;
    }

    public String getProjectArea() {
        return ProjectArea;
    }

    public void setProjectArea(String projectArea) {
        ProjectArea = projectArea;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public int getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(int belongTo) {
        BelongTo = belongTo;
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

    public int getAttention() {
        return Attention;
    }

    public void setAttention(int attention) {
        Attention = attention;
    }

    public String getProjectStyle() {
        return ProjectStyle;
    }

    public void setProjectStyle(String projectStyle) {
        ProjectStyle = projectStyle;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getGuaranteeEndDate() {
        return GuaranteeEndDate;
    }

    public void setGuaranteeEndDate(String guaranteeEndDate) {
        GuaranteeEndDate = guaranteeEndDate;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    public int getIsCorporationProject() {
        return IsCorporationProject;
    }

    public void setIsCorporationProject(int isCorporationProject) {
        IsCorporationProject = isCorporationProject;
    }

    public String getTextField1() {
        return TextField1;
    }

    public void setTextField1(String textField1) {
        TextField1 = textField1;
    }

    public String getTextField2() {
        return TextField2;
    }

    public void setTextField2(String textField2) {
        TextField2 = textField2;
    }

    public int getIntFiled1() {
        return IntFiled1;
    }

    public void setIntFiled1(int intFiled1) {
        IntFiled1 = intFiled1;
    }

    public int getIntFiled2() {
        return IntFiled2;
    }

    public void setIntFiled2(int intFiled2) {
        IntFiled2 = intFiled2;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getCustomerRegistration() {
        return CustomerRegistration;
    }

    public void setCustomerRegistration(int customerRegistration) {
        CustomerRegistration = customerRegistration;
    }
}
