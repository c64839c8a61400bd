/*
 * Holds one project record as a GroupInfo subtype. Fields carrying @Column are mapped to columns
 * of tb_ProjectInfo through the ORM annotations. The many unannotated fields only pass through
 * plain getters and setters. A few getters reshape what they return: the image getters put a cloud
 * URL in front of relative paths, and many text getters pass their field through
 * RUtils.filerEmpty. compareTo gives the sort order using IsTop, State looked up in GlobalData's
 * projectStates, and creation time, while canUseLeChengCamera reads a boolean flag out of the JSON
 * text kept in Authority.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "tb_ProjectInfo")
public class ProjectInfo extends GroupInfo implements Comparable<ProjectInfo> {
    /**
     * Each int column here declares type INTEGER and the one double column, Quote, declares
     * DOUBLE. The String columns leave the type attribute unset, so a new column would follow the
     * same pattern by kind.
     */
    @Column(name = "Attention", type = "INTEGER")
    private int Attention;
    /**
     * Kept without the cloud prefix, which getBackgroundImage adds only when the value is read.
     */
    @Column(name = "BackgroundImage")
    private String BackgroundImage;
    @Column(name = "BelongTo", type = "INTEGER")
    private int BelongTo;
    @Column(name = "CompletionDate")
    private String CompletionDate;                                    //完工日期
    @Column(name = "CustomerRegistration", type = "INTEGER")
    private int CustomerRegistration;
    @Column(name = "IsCorporationProject", type = "INTEGER")
    private int IsCorporationProject;                                //是否是公司添加的项目
    /**
     * compareTo places larger IsTop values first, so a project with 1 sorts ahead of one with 0
     * whatever their states or dates.
     */
    @Column(name = "IsTop", type = "INTEGER")
    private int IsTop;
    @Column(name = "StartDate")
    private String StartDate;                                        //开工日期
    /**
     * compareTo uses this in two ways: first to find a matching entry in GlobalData's
     * projectStates, then, when both projects match, to order them by the raw number.
     */
    @Column(name = "State", type = "INTEGER")
    private int State;
    @Column(name = "IntFiled1", type = "INTEGER")
    private int IntFiled1;
    @Column(name = "IntFiled2", type = "INTEGER")
    private int IntFiled2;
    @Column(name = "ProjectType")
    private String ProjectType;                                        //项目类型
    @Column(name = "Params")
    private String Params;                                            //参数
    /**
     * Declared with length 36, as is CompanyId; no other String column here gives a length.
     */
    @Column(length = 36, name = "ManagerUserId")
    private String ManagerUserId;                                    //项目经理用户Id
    /**
     * Stored as given; getManagerUserFaceImage adds the cloud URL only to values that are neither
     * /storage paths nor http links.
     */
    @Column(name = "ManagerUserFaceImage")
    private String ManagerUserFaceImage;                             //项目经理头像
    private String OnwerUserFaceImage;
    /**
     * The String columns from here through PlatformModule start as "" rather than null, so their
     * plain getters return "" on a fresh object until a setter stores something else.
     */
    @Column(name = "BriefName")
    private String BriefName = "";                                    //简称或小区名称
    @Column(name = "Code")
    private String Code = "";                                        //项目编码（合同号）
    @Column(name = "IDNumber")
    private String IDNumber = "";
    @Column(name = "Address")
    private String Address = "";                                    //地址
    @Column(name = "Introduction")
    private String Introduction = "";                                //介绍
    @Column(name = "Remark")
    private String Remark = "";                                    //备注
    @Column(name = "ProjectStyle")
    private String ProjectStyle = "";                                //项目样式
    @Column(name = "RemarkName")
    private String RemarkName = "";                                //备注名称
    @Column(name = "GuaranteeEndDate")
    private String GuaranteeEndDate = "";                            //保修日期
    @Column(length = 36, name = "CompanyId")
    private String CompanyId = "";
    @Column(name = "CompanyName")
    private String CompanyName = "";                                    //公司名称
    @Column(name = "ProjectArea")
    private String ProjectArea = "";                                //面积大小 单位：㎡
    @Column(name = "Owner")
    private String Owner = "";                                        //户主
    @Column(name = "CityName")
    private String CityName = "";                                    //市
    @Column(name = "CityCode")
    private String CityCode = "";                                    //市ID
    @Column(name = "TextField1")
    private String TextField1 = "";
    @Column(name = "TextField2")
    private String TextField2 = "";
    @Column(name = "ProjectMode", type = "INTEGER")
    private int ProjectMode;                                        //项目模式
    @Column(name = "PlatformModule")
    private String PlatformModule = "";
    /**
     * The only column declared with type DOUBLE.
     */
    @Column(name = "Quote", type = "DOUBLE")
    private double Quote;                                            //报价
    public ArrayList<SubProjectInfo> subProjectInfos = new ArrayList<>();
    private String FlowStateName;
    private int FlowState;
    private int type;
    private String PlanStartDate;
    private String PlanEndDate;
    private String HouseAmountAppointmentDate;
    private int PlanPeriod;
    private double Total;
    private double ReceivedTotal;
    private int Days;
    private int PlanPaymentType;

    /**
     * Both start as "", but only getSignUserName passes its field through RUtils.filerEmpty;
     * getSignUserId returns its field as stored.
     */
    private String ProjectName;
    private String SignUserId = "";
    private String SignUserName = "";
    private String LFLastNextMemoDate;
    private double SoftOutfitTotal;
    private int ContractPeriod;
    private String ProjectSourceOrder;
    private double ProjectSourceCost;
    private String ProjectSource;
    private String ProjectAddress;
    private String CommitPersonId;
    private String Email;
    private String UserId;
    private String UserName;
    private String WX;
    private String QQ;
    private String Phone;
    private String NextMemoDate;
    private String CustomerId;
    private String SupplyId;
    private int SignMode;
    private String SignDate;
    private double SignTotal;
    private String ProjectSourceInfo;
    private int CustomerType;
    private String CustomerName;
    private String CommitDate;
    private String HouseAmountDate;
    private String ContractStartDate;
    private String ContractHouseDate;
    private String CustomerAddress;
    private int FACount;
    private int FAWarningDays;
    private int LFWarningDays;
    private int HFWarningDays;
    private String OthersContact;
    private String OthersPhone;
    private int Floor;
    private int HousingType;
    private int DecorationType;
    private String BackgroundImageId;
    private String SignRemark;
    private double Earnest;
    private int HFCount;
    private String MemoId;
    private String MemoDate;
    private String MemoTitle;
    private String MemoMem;
    private String Mem;
    private String PaymentPlanId;
    private String PaymentPlanName;
    private String HouseAmountRemark;
    private double DesignTotal;
    private String Message;
    private String ProjectLibRemark;
    private int UnReadCount;
    private int AuditCount;
    private double AuditTotal;
    private double UnAuditTotal;
    private double ReceivedChangeTotal;
    private double ChangeTotal;
    private int ChangeCount;
    private double ActualTotal;
    private double ContractTotal;
    private int ContractCount;
    private int NodePlanState;
    private int PlanNodeCount;
    /**
     * Starts as "", so canUseLeChengCamera returns false without any parsing until a value is set.
     * That method removes every @@ from the text and parses the rest as a JSON object.
     */
    private String Authority = "";
    private int Proportion;
    private int CanRemoveProject;
    /**
     * Starts at -1 rather than the int default of 0, so getLFGroup returns -1 until setLFGroup is
     * called.
     */
    private int LFGroup = -1;
    private String PMName;//PM
    private String DesignerName;//设计师
    private int ShowDescription;//是否已经显示说明
    private int RecordState;
    private String RecordDate = "";
    private int NextDays;
    private String NodeName;
    private String NodeId;
    private String WorkProjectGroupId;
    /**
     * Starts as Constant.MEMBERTYPE_COMMON_MEMBER, so a project built without calling
     * setMemberType reports that member type.
     */
    private int MemberType = Constant.MEMBERTYPE_COMMON_MEMBER;
    private String NodePlanStartDate;
    private String NodePlanEndDate;
    /**
     * False until setBriefLoad(true). In this class it is only read back through isBriefLoad and
     * never consulted by other logic.
     */
    private boolean briefLoad = false;
    private String firstLetter;
    private RProjectGroupEntity RProjectGroup;


    /**
     * Sets the inherited group type to the project constant at construction, so every instance
     * made through this constructor is typed as a project before any setter runs. Without this
     * call the type would stay at whatever GroupInfo begins with.
     */
    public ProjectInfo() {
        setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
    }

    public double getUnAuditTotal() {
        return UnAuditTotal;
    }

    public void setUnAuditTotal(double unAuditTotal) {
        UnAuditTotal = unAuditTotal;
    }

    public double getAuditTotal() {
        return AuditTotal;
    }

    public void setAuditTotal(double auditTotal) {
        AuditTotal = auditTotal;
    }

    public int getAuditCount() {
        return AuditCount;
    }

    public void setAuditCount(int auditCount) {
        AuditCount = auditCount;
    }

    public double getReceivedChangeTotal() {
        return ReceivedChangeTotal;
    }

    public void setReceivedChangeTotal(double receivedChangeTotal) {
        ReceivedChangeTotal = receivedChangeTotal;
    }

    public double getActualTotal() {
        return ActualTotal;
    }

    public void setActualTotal(double actualTotal) {
        ActualTotal = actualTotal;
    }

    public double getContractTotal() {
        return ContractTotal;
    }

    public void setContractTotal(double contractTotal) {
        ContractTotal = contractTotal;
    }

    public int getContractCount() {
        return ContractCount;
    }

    public void setContractCount(int contractCount) {
        ContractCount = contractCount;
    }

    public double getEarnest() {
        return Earnest;
    }

    public void setEarnest(double earnest) {
        Earnest = earnest;
    }

    public String getNextMemoDate() {
        return NextMemoDate;
    }

    public void setNextMemoDate(String nextMemoDate) {
        NextMemoDate = nextMemoDate;
    }

    public int getHFCount() {
        return HFCount;
    }

    public void setHFCount(int HFCount) {
        this.HFCount = HFCount;
    }

    public int getProportion() {
        return Proportion;
    }

    public void setProportion(int proportion) {
        Proportion = proportion;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        UnReadCount = unReadCount;
    }

    public int getNodePlanState() {
        return NodePlanState;
    }

    public void setNodePlanState(int nodePlanState) {
        NodePlanState = nodePlanState;
    }

    public int getPlanNodeCount() {
        return PlanNodeCount;
    }

    public void setPlanNodeCount(int planNodeCount) {
        PlanNodeCount = planNodeCount;
    }

    public int getNextDays() {
        return NextDays;
    }

    public void setNextDays(int nextDays) {
        NextDays = nextDays;
    }

    public String getProjectSourceOrder() {
        return ProjectSourceOrder;
    }

    public void setProjectSourceOrder(String projectSourceOrder) {
        ProjectSourceOrder = projectSourceOrder;
    }

    public double getProjectSourceCost() {
        return ProjectSourceCost;
    }

    public void setProjectSourceCost(double projectSourceCost) {
        ProjectSourceCost = projectSourceCost;
    }

    public int getChangeCount() {
        return ChangeCount;
    }

    public void setChangeCount(int changeCount) {
        ChangeCount = changeCount;
    }

    public double getChangeTotal() {
        return ChangeTotal;
    }

    public void setChangeTotal(double changeTotal) {
        ChangeTotal = changeTotal;
    }

    /**
     * Returns -1 for a project whose LFGroup was never set, because of the field's initial value.
     */
    public int getLFGroup() {
        return LFGroup;
    }

    public void setLFGroup(int LFGroup) {
        this.LFGroup = LFGroup;
    }

    public String getPMName() {
        return PMName;
    }

    public void setPMName(String PMName) {
        this.PMName = PMName;
    }

    public String getDesignerName() {
        return DesignerName;
    }

    public void setDesignerName(String designerName) {
        DesignerName = designerName;
    }

    public String getFlowStateName() {
        return FlowStateName;
    }

    public void setFlowStateName(String flowStateName) {
        FlowStateName = flowStateName;
    }

    public int getFlowState() {
        return FlowState;
    }

    public void setFlowState(int flowState) {
        FlowState = flowState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlanStartDate() {
        return PlanStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        PlanStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return PlanEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        PlanEndDate = planEndDate;
    }

    public int getPlanPeriod() {
        return PlanPeriod;
    }

    public void setPlanPeriod(int planPeriod) {
        PlanPeriod = planPeriod;
    }

    public int getContractPeriod() {
        return ContractPeriod;
    }

    public void setContractPeriod(int contractPeriod) {
        ContractPeriod = contractPeriod;
    }

    /**
     * This getter, and others such as those for phone, email, QQ, WX, several remarks and several
     * dates, do not return the field directly but pass it through RUtils.filerEmpty first. The
     * matching setters store their argument unchanged, so the filtering happens only on reads.
     */
    public String getOthersContact() {
        return RUtils.filerEmpty(OthersContact);
    }

    public void setOthersContact(String othersContact) {
        OthersContact = othersContact;
    }

    public String getOthersPhone() {
        return RUtils.filerEmpty(OthersPhone);
    }

    public void setOthersPhone(String othersPhone) {
        OthersPhone = othersPhone;
    }

    public int getCanRemoveProject() {
        return CanRemoveProject;
    }

    public String getHouseAmountAppointmentDate() {
        return RUtils.filerEmpty(HouseAmountAppointmentDate);
    }

    public void setHouseAmountAppointmentDate(String houseAmountAppointmentDate) {
        HouseAmountAppointmentDate = houseAmountAppointmentDate;
    }

    public void setCanRemoveProject(int canRemoveProject) {
        CanRemoveProject = canRemoveProject;
    }

    public String getContractStartDate() {
        return ContractStartDate;
    }

    public void setContractStartDate(String contractStartDate) {
        ContractStartDate = contractStartDate;
    }

    public String getContractHouseDate() {
        return ContractHouseDate;
    }

    public void setContractHouseDate(String contractHouseDate) {
        ContractHouseDate = contractHouseDate;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getSignUserId() {
        return SignUserId;
    }

    public void setSignUserId(String signUserId) {
        SignUserId = signUserId;
    }

    /**
     * Filtered through RUtils.filerEmpty, while getSignUserId beside it returns its field as
     * stored.
     */
    public String getSignUserName() {
        return RUtils.filerEmpty(SignUserName);
    }

    public void setSignUserName(String signUserName) {
        SignUserName = signUserName;
    }

    public double getSoftOutfitTotal() {
        return SoftOutfitTotal;
    }

    public void setSoftOutfitTotal(double softOutfitTotal) {
        SoftOutfitTotal = softOutfitTotal;
    }

    /**
     * Returns the raw field, which starts as "" rather than null.
     */
    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getCommitPersonId() {
        return CommitPersonId;
    }

    public void setCommitPersonId(String commitPersonId) {
        CommitPersonId = commitPersonId;
    }

    public String getEmail() {
        return RUtils.filerEmpty(Email);
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getProjectSource() {
        return ProjectSource;
    }

    public void setProjectSource(String projectSource) {
        ProjectSource = projectSource;
    }

    public String getProjectAddress() {
        return ProjectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        ProjectAddress = projectAddress;
    }

    public int getHousingType() {
        return HousingType;
    }

    public void setHousingType(int housingType) {
        HousingType = housingType;
    }

    public int getDecorationType() {
        return DecorationType;
    }

    public void setDecorationType(int decorationType) {
        DecorationType = decorationType;
    }

    public String getBackgroundImageId() {
        return BackgroundImageId;
    }

    public void setBackgroundImageId(String backgroundImageId) {
        BackgroundImageId = backgroundImageId;
    }

    public String getQQ() {
        return RUtils.filerEmpty(QQ);
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getSignRemark() {
        return RUtils.filerEmpty(SignRemark);
    }

    public void setSignRemark(String signRemark) {
        SignRemark = signRemark;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    public String getSupplyId() {
        return SupplyId;
    }

    public void setSupplyId(String supplyId) {
        SupplyId = supplyId;
    }

    public int getSignMode() {
        return SignMode;
    }

    public void setSignMode(int signMode) {
        SignMode = signMode;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public double getSignTotal() {
        return SignTotal;
    }

    public void setSignTotal(double signTotal) {
        SignTotal = signTotal;
    }

    public String getPhone() {
        return RUtils.filerEmpty(Phone);
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProjectSourceInfo() {
        return RUtils.filerEmpty(ProjectSourceInfo);
    }

    public void setProjectSourceInfo(String projectSourceInfo) {
        ProjectSourceInfo = projectSourceInfo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCommitDate() {
        return CommitDate;
    }

    public void setCommitDate(String commitDate) {
        CommitDate = commitDate;
    }

    public String getHouseAmountDate() {
        return RUtils.filerEmpty(HouseAmountDate);
    }

    public void setHouseAmountDate(String houseAmountDate) {
        HouseAmountDate = houseAmountDate;
    }

    public String getWX() {
        return RUtils.filerEmpty(WX);
    }

    public void setWX(String WX) {
        this.WX = WX;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public String getUserName() {
        return RUtils.filerEmpty(UserName);
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getHouseAmountRemark() {
        return RUtils.filerEmpty(HouseAmountRemark);
    }

    public void setHouseAmountRemark(String houseAmountRemark) {
        HouseAmountRemark = houseAmountRemark;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getProjectLibRemark() {
        return ProjectLibRemark;
    }

    public void setProjectLibRemark(String projectLibRemark) {
        ProjectLibRemark = projectLibRemark;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public double getDesignTotal() {
        return DesignTotal;
    }

    public void setDesignTotal(double designTotal) {
        DesignTotal = designTotal;
    }

    public String getMemoId() {
        return MemoId;
    }

    public void setMemoId(String memoId) {
        MemoId = memoId;
    }

    public String getMemoTitle() {
        return MemoTitle;
    }

    public void setMemoTitle(String memoTitle) {
        MemoTitle = memoTitle;
    }

    public String getMemoMem() {
        return MemoMem;
    }

    public void setMemoMem(String memoMem) {
        MemoMem = memoMem;
    }

    public String getMemoDate() {
        return RUtils.filerEmpty(MemoDate);
    }

    public void setMemoDate(String memoDate) {
        MemoDate = memoDate;
    }

    public String getCustomerAddress() {
        return RUtils.filerEmpty(CustomerAddress);
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored text with any @@ markers still in place; canUseLeChengCamera is the
     * method that strips them and reads the camera flag.
     */
    public String getAuthority() {
        return Authority;
    }

    public void setAuthority(String authority) {
        Authority = authority;
    }

    public int getCustomerRegistration() {
        return CustomerRegistration;
    }

    /**
     * Returns Constant.MEMBERTYPE_COMMON_MEMBER until setMemberType stores another value.
     */
    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public void setCustomerRegistration(int customerRegistration) {
        CustomerRegistration = customerRegistration;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public double getQuote() {
        return Quote;
    }

    public void setQuote(double quote) {
        Quote = quote;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getIsCorporationProject() {
        return IsCorporationProject;
    }

    public void setIsCorporationProject(int isCorporationProject) {
        IsCorporationProject = isCorporationProject;
    }

    /**
     * A null field is returned as null; otherwise the cloud URL is always put in front, unlike in
     * the face image getters. The stored value
     * therefore has to be a relative path, because a full URL or a local path here would also come
     * back with the prefix in front.
     */
    public String getBackgroundImage() {
        return BackgroundImage != null ? Constant.PROJECT_CLOUD_URL + BackgroundImage : null;
    }

    /**
     * Stores the argument unchanged. A value read from getBackgroundImage already has the cloud
     * URL in front, so storing it here would make the next read add the prefix a second time.
     */
    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    /**
     * Read on both sides of compareTo's first step; the difference another minus this decides the
     * order whenever it is not zero.
     */
    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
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

    /**
     * Passes through RUtils.filerEmpty, unlike most of the string column getters nearby, which
     * return their field as stored.
     */
    public String getRemarkName() {
        return RUtils.filerEmpty(RemarkName);
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getProjectStyle() {
        return ProjectStyle;
    }

    public void setProjectStyle(String projectStyle) {
        ProjectStyle = projectStyle;
    }

    public int getAttention() {
        return Attention;
    }

    public void setAttention(int attention) {
        Attention = attention;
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

    /**
     * Gives the sort order. A higher IsTop comes first. Otherwise a project whose State matches an
     * entry in GlobalData's projectStates comes before one that matches none. Two matched projects
     * go in ascending State. A State tie, or two unmatched projects, put the larger creation
     * timestamp first. Example: IsTop 1 against IsTop 0 gives 0 - 1 = -1, so this project sorts
     * first. The result depends on what projectStates holds when the comparison runs.
     */
    @Override
    public int compareTo(ProjectInfo another) {
        //比较优先级
        int comparePriority = another.getIsTop() - this.getIsTop();
        if (comparePriority != 0) {
            return comparePriority;
        }
        // Only whether a matching entry was found matters below; the matched Dictionary objects
        // are not read after the search.
        Dictionary myProjectState = null;
        Dictionary anoProjectState = null;
        // Linear search comparing each entry's value with this project's State. The break keeps
        // the first match when several entries share a value. An empty projectStates leaves both
        // results null, which leads to the date-only comparison.
        for (Dictionary dic : GlobalData.getInstace().projectStates) {
            if (dic.getValue() == this.getState()) {
                myProjectState = dic;
                break;
            }
        }

        // Same search for the other project; it runs even when this project found no match,
        // because the branches below need both results.
        for (Dictionary dic : GlobalData.getInstace().projectStates) {
            if (dic.getValue() == another.getState()) {
                anoProjectState = dic;
                break;
            }
        }
        // Neither state has a dictionary entry, so the creation date alone decides.
        if (myProjectState == null && anoProjectState == null) {
            int createDateCompare = 0;
            // The @Date@ marker is removed and the remainder is parsed as a long, and an empty
            // remainder counts as 0. Example: @Date@1500 here against @Date@1400 on the other
            // leaves 1500 and 1400. Since 1400 < 1500, the result is -1 and the newer project
            // comes first. A remainder that is not a whole number makes Long.parseLong throw
            // NumberFormatException out of compareTo.
            String dateString = another.getCreateDate().replace("@Date@", "");
            String myString = this.getCreateDate().replace("@Date@", "");
            // Substituting "0" lets a project without a creation date sort after any project with
            // a positive timestamp instead of failing to parse.
            if (RUtils.isEmpty(dateString)) {
                dateString = "0";
            }
            if (RUtils.isEmpty(myString)) {
                myString = "0";
            }
            // Comparing another's value against this one's, rather than the reverse, is what makes
            // larger timestamps sort first.
            if (Long.parseLong(dateString) > Long.parseLong(myString)) {
                createDateCompare = 1;
            } else if (Long.parseLong(dateString) == Long.parseLong(myString)) {
                createDateCompare = 0;
            } else if (Long.parseLong(dateString) < Long.parseLong(myString)) {
                createDateCompare = -1;
            }
            return createDateCompare;
        } else if (myProjectState == null && anoProjectState != null) {
            return 1;
        } else if (myProjectState != null && anoProjectState == null) {
            return -1;
        } else {
            // Both states are known: order by the raw State number, not by the position of the
            // entries in projectStates. Example: State 2 against State 5 gives -3, so this project
            // comes first.
            int compare = this.getState() - another.getState();
            if (compare != 0) {
                return compare;
            } else {
                // Equal states fall back to the same newest-first creation date comparison used
                // when neither state is known.
                int createDateCompare = 0;
                String dateString = another.getCreateDate().replace("@Date@", "");
                String myString = this.getCreateDate().replace("@Date@", "");
                if (RUtils.isEmpty(dateString)) {
                    dateString = "0";
                }
                if (RUtils.isEmpty(myString)) {
                    myString = "0";
                }
                if (Long.parseLong(dateString) > Long.parseLong(myString)) {
                    createDateCompare = 1;
                } else if (Long.parseLong(dateString) == Long.parseLong(myString)) {
                    createDateCompare = 0;
                } else if (Long.parseLong(dateString) < Long.parseLong(myString)) {
                    createDateCompare = -1;
                }
                return createDateCompare;
            }
        }
    }

    /**
     * Stores the argument as given; passing null replaces the "" default, and getCode then returns
     * null.
     */
    public void setCode(String code) {
        Code = code;
    }

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String briefName) {
        BriefName = briefName;
    }

    public int getProjectMode() {
        return ProjectMode;
    }

    public void setProjectMode(int projectMode) {
        ProjectMode = projectMode;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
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

    /**
     * compareTo reads this on both projects, first to look them up in projectStates and then to
     * subtract one from the other.
     */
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

    public String getGuaranteeEndDate() {
        return GuaranteeEndDate;
    }

    public void setGuaranteeEndDate(String guaranteeEndDate) {
        GuaranteeEndDate = guaranteeEndDate;
    }

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    // Relative paths are resolved against the cloud URL; local files and full URLs are returned as-is
    public String getOnwerUserFaceImage() {
        // The tests are plain prefix checks. startsWith("http") also matches https links, so those
        // come back unchanged. A relative value such as face/a.jpg comes back as
        // ANTEROOM_CLOUD_URL followed by face/a.jpg, and null comes back as null.
        return OnwerUserFaceImage != null && !OnwerUserFaceImage.startsWith("/storage")
                && !OnwerUserFaceImage.startsWith("http") ? Constant.ANTEROOM_CLOUD_URL + OnwerUserFaceImage
                : OnwerUserFaceImage;
    }

    /**
     * Stores the raw value; the getter decides at read time whether to add the prefix, so full
     * links and /storage paths can be stored as they are.
     */
    public void setOnwerUserFaceImage(String onwerUserFaceImage) {
        OnwerUserFaceImage = onwerUserFaceImage;
    }

    public String getManagerUserFaceImage() {
        // Same rule as the owner image getter, applied to the persisted column. Null returns null,
        // /storage paths and http or https links return unchanged, and anything else gets
        // ANTEROOM_CLOUD_URL in front.
        return ManagerUserFaceImage != null && !ManagerUserFaceImage.startsWith("/storage")
                && !ManagerUserFaceImage.startsWith("http") ? Constant.ANTEROOM_CLOUD_URL + ManagerUserFaceImage
                : ManagerUserFaceImage;
    }

    public void setManagerUserFaceImage(String managerUserFaceImage) {
        ManagerUserFaceImage = managerUserFaceImage;
    }

    public int getIntFiled2() {
        return IntFiled2;
    }

    public void setIntFiled2(int intFiled2) {
        IntFiled2 = intFiled2;
    }

    public int getIntFiled1() {
        return IntFiled1;
    }

    public void setIntFiled1(int intFiled1) {
        IntFiled1 = intFiled1;
    }

    public String getTextField2() {
        return TextField2;
    }

    public void setTextField2(String textField2) {
        TextField2 = textField2;
    }

    public String getTextField1() {
        return TextField1;
    }

    public void setTextField1(String textField1) {
        TextField1 = textField1;
    }

    public RProjectGroupEntity getRProjectGroup() {
        return RProjectGroup;
    }

    public void setRProjectGroup(RProjectGroupEntity RProjectGroup) {
        this.RProjectGroup = RProjectGroup;
    }

    public String getPlatformModule() {
        return PlatformModule;
    }

    public void setPlatformModule(String platformModule) {
        PlatformModule = platformModule;
    }

    public boolean isBriefLoad() {
        return briefLoad;
    }

    public void setBriefLoad(boolean briefLoad) {
        this.briefLoad = briefLoad;
    }

    /**
     * Returns true only when Authority holds a JSON object whose ProjectCameraAuthority entry
     * reads as true. An empty Authority, a missing key or text that fails to parse all give false.
     * Example: @@{"ProjectCameraAuthority":true}@@ becomes {"ProjectCameraAuthority":true} after
     * stripping, so the method returns true.
     */
    public boolean canUseLeChengCamera() {
        if (!RUtils.isEmpty(Authority)) {
            boolean canUseCamera = false;
            // Every @@ is removed wherever it appears, not only at the ends; the stored field
            // keeps its markers.
            String auth = Authority.replace("@@", "");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(auth);
                // The has check means an object without the key leaves canUseCamera false instead
                // of throwing.
                if (jsonObject.has("ProjectCameraAuthority")) {
                    canUseCamera = jsonObject.getBoolean("ProjectCameraAuthority");
                }
            } catch (JSONException e) {
                // A parse failure, or a value that getBoolean cannot read as a boolean, is only
                // printed; the method then returns the false it started with.
                e.printStackTrace();
            }
            return canUseCamera;
        }
        // Reached when RUtils.isEmpty reports Authority as empty, including the "" it starts with.
        return false;
    }

    public String getNodeName() {
        return RUtils.filerEmpty(NodeName);
    }

    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    public String getWorkProjectGroupId() {
        return WorkProjectGroupId;
    }

    public void setWorkProjectGroupId(String WorkProjectGroupId) {
        this.WorkProjectGroupId = WorkProjectGroupId;
    }

    public String getNodePlanStartDate() {
        return NodePlanStartDate;
    }

    public void setNodePlanStartDate(String NodePlanStartDate) {
        this.NodePlanStartDate = NodePlanStartDate;
    }

    public int getShowDescription() {
        return ShowDescription;
    }

    public void setShowDescription(int ShowDescription) {
        this.ShowDescription = ShowDescription;
    }

    public String getNodePlanEndDate() {
        return NodePlanEndDate;
    }

    public void setNodePlanEndDate(String NodePlanEndDate) {
        this.NodePlanEndDate = NodePlanEndDate;
    }

    public String getNodeId() {
        return NodeId;
    }

    public void setNodeId(String NodeId) {
        this.NodeId = NodeId;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String Mem) {
        this.Mem = Mem;
    }

    public String getPaymentPlanName() {
        return PaymentPlanName;
    }

    public void setPaymentPlanName(String PaymentPlanName) {
        this.PaymentPlanName = PaymentPlanName;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double Total) {
        this.Total = Total;
    }

    public String getPaymentPlanId() {
        return PaymentPlanId;
    }

    public void setPaymentPlanId(String PaymentPlanId) {
        this.PaymentPlanId = PaymentPlanId;
    }

    public double getReceivedTotal() {
        return ReceivedTotal;
    }

    public void setReceivedTotal(double ReceivedTotal) {
        this.ReceivedTotal = ReceivedTotal;
    }

    public int getPlanPaymentType() {
        return PlanPaymentType;
    }

    public void setPlanPaymentType(int PlanPaymentType) {
        this.PlanPaymentType = PlanPaymentType;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int Days) {
        this.Days = Days;
    }


    /**
     * PdDate is declared below its accessors, starts as null and declares no column.
     */
    public String getPdDate() {
        return PdDate;
    }

    public void setPdDate(String pdDate) {
        PdDate = pdDate;
    }

    private String PdDate;

    public int getFACount() {
        return FACount;
    }

    public void setFACount(int FACount) {
        this.FACount = FACount;
    }

    public int getFAWarningDays() {
        return FAWarningDays;
    }

    public void setFAWarningDays(int FAWarningDays) {
        this.FAWarningDays = FAWarningDays;
    }

    public String getLFLastNextMemoDate() {
        return LFLastNextMemoDate;
    }

    public void setLFLastNextMemoDate(String LFLastNextMemoDate) {
        this.LFLastNextMemoDate = LFLastNextMemoDate;
    }

    /**
     * LastNextMemoDate is a separate field from LFLastNextMemoDate; each setter changes only its
     * own field.
     */
    public String getLastNextMemoDate() {
        return LastNextMemoDate;
    }

    public void setLastNextMemoDate(String lastNextMemoDate) {
        LastNextMemoDate = lastNextMemoDate;
    }

    private String LastNextMemoDate;

    /**
     * LFWarningDays, HFWarningDays and FAWarningDays are independent fields that start at 0, and
     * nothing in this class derives one from another.
     */
    public int getLFWarningDays() {
        return LFWarningDays;
    }

    public void setLFWarningDays(int LFWarningDays) {
        this.LFWarningDays = LFWarningDays;
    }

    public int getHFWarningDays() {
        return HFWarningDays;
    }

    public void setHFWarningDays(int HFWarningDays) {
        this.HFWarningDays = HFWarningDays;
    }
}
