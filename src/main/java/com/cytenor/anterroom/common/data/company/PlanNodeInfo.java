/*
 * Describes one node of a plan as a BaseInfo subtype: its ids and library references, parent id
 * and level code, name and job content, period, planned and actual dates, responsible person,
 * progress, technical notes and a group of payment fields. All members are getter/setter pairs,
 * and every setter stores its value as given. Six getters (Name, PlanEndDate, ActualBeginDate,
 * ActualEndDate, PayCode, PayName) pass the stored value through RUtils.filerEmpty, while every
 * other getter returns the raw field.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.rcommon.RUtils;

public class PlanNodeInfo extends BaseInfo {

    /**
     * IsKG and IsJG are ints, not booleans, and this class does not fix which numbers they take.
     */
    private int IsKG;
    private int IsJG;
    private String ResponsibleName;
    private int PlanState;
    private int RecordState;
    private String Id;
    private String LibId;
    private String LibSourceId;
    /**
     * ParentId and LevelCode are stored and returned unchanged, and nothing here checks or derives
     * them.
     */
    private String ParentId;
    private String LevelCode;
    private String Code;
    private String Name;
    private String JobContent;
    /**
     * Period and StartDays are plain ints with no range check; a negative value is stored as
     * given.
     */
    private int Period;
    private String Analysis;
    private String AfterRequirement;
    private int PlanType;
    private String PlanObjId;
    /**
     * PlanStartDate and PlanEndDate are unparsed Strings, so no order between start and end is
     * enforced.
     */
    private String PlanStartDate;
    private String PlanEndDate;
    /**
     * ActualBeginDate and ActualStartDate are separate fields with separate accessors. Setting one
     * leaves the other untouched, and only getActualBeginDate goes through RUtils.filerEmpty.
     */
    private String ActualBeginDate;
    private String ActualEndDate;
    private String Responsible;
    private int State;
    private int VersionNo;
    private String ActualStartDate;
    /**
     * FinishPercent is a double with no bounds check, and this class does not fix whether it runs
     * from 0 to 1 or from 0 to 100.
     */
    private double FinishPercent;
    /**
     * PaymentId and PayId are two distinct fields, and no code here copies one into the other.
     */
    private String PaymentId;
    private String ConstructionTechnology;
    private int StartDays;
    private String AcceptanceCriteria;
    private String DataType;

    /**
     * The Pay fields hold a proportion, code, id, total and name next to the node's own data;
     * PayCode and PayName are read through RUtils.filerEmpty, and the others are read raw.
     */
    private int PayProportion;
    private String PayCode;
    private String PayId;
    private double PayTotal;
    private String PayName;

    public int getIsKG() {
        return IsKG;
    }

    public void setIsKG(int isKG) {
        IsKG = isKG;
    }

    public int getIsJG() {
        return IsJG;
    }

    public void setIsJG(int isJG) {
        IsJG = isJG;
    }

    public String getResponsibleName() {
        return ResponsibleName;
    }

    public void setResponsibleName(String responsibleName) {
        ResponsibleName = responsibleName;
    }

    public int getPlanState() {
        return PlanState;
    }

    public void setPlanState(int planState) {
        PlanState = planState;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLibId() {
        return LibId;
    }

    public void setLibId(String libId) {
        LibId = libId;
    }

    public String getLibSourceId() {
        return LibSourceId;
    }

    public void setLibSourceId(String libSourceId) {
        LibSourceId = libSourceId;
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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        // Name is filtered only when read; the field itself keeps whatever setName stored.
        return RUtils.filerEmpty(Name);
    }

    public void setName(String name) {
        Name = name;
    }

    public String getJobContent() {
        return JobContent;
    }

    public void setJobContent(String jobContent) {
        JobContent = jobContent;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        Analysis = analysis;
    }

    public String getAfterRequirement() {
        return AfterRequirement;
    }

    public void setAfterRequirement(String afterRequirement) {
        AfterRequirement = afterRequirement;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public String getPlanObjId() {
        return PlanObjId;
    }

    public void setPlanObjId(String planObjId) {
        PlanObjId = planObjId;
    }

    public String getPlanStartDate() {
        return PlanStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        PlanStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        // The end dates are filtered when read, while getPlanStartDate returns the raw value, so
        // callers should not assume the two are treated alike.
        return RUtils.filerEmpty(PlanEndDate);
    }

    public void setPlanEndDate(String planEndDate) {
        PlanEndDate = planEndDate;
    }

    public String getActualBeginDate() {
        return RUtils.filerEmpty(ActualBeginDate);
    }

    public void setActualBeginDate(String actualBeginDate) {
        ActualBeginDate = actualBeginDate;
    }

    public String getActualEndDate() {
        return RUtils.filerEmpty(ActualEndDate);
    }

    public void setActualEndDate(String actualEndDate) {
        ActualEndDate = actualEndDate;
    }

    public String getResponsible() {
        return Responsible;
    }

    public void setResponsible(String responsible) {
        Responsible = responsible;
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
        // VersionNo is stored as given; no setter in this class increments it.
        VersionNo = versionNo;
    }

    public String getActualStartDate() {
        // Unlike getActualBeginDate, this getter returns the field unfiltered.
        return ActualStartDate;
    }

    public void setActualStartDate(String actualStartDate) {
        ActualStartDate = actualStartDate;
    }

    public double getFinishPercent() {
        return FinishPercent;
    }

    public void setFinishPercent(double finishPercent) {
        FinishPercent = finishPercent;
    }

    public String getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(String paymentId) {
        PaymentId = paymentId;
    }

    public String getConstructionTechnology() {
        return ConstructionTechnology;
    }

    public void setConstructionTechnology(String constructionTechnology) {
        ConstructionTechnology = constructionTechnology;
    }

    public int getStartDays() {
        return StartDays;
    }

    public void setStartDays(int startDays) {
        StartDays = startDays;
    }

    public String getAcceptanceCriteria() {
        return AcceptanceCriteria;
    }

    public void setAcceptanceCriteria(String acceptanceCriteria) {
        AcceptanceCriteria = acceptanceCriteria;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public int getPayProportion() {
        return PayProportion;
    }

    public void setPayProportion(int payProportion) {
        PayProportion = payProportion;
    }

    public String getPayCode() {
        return RUtils.filerEmpty(PayCode);
    }

    public void setPayCode(String payCode) {
        PayCode = payCode;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayId(String payId) {
        PayId = payId;
    }

    public double getPayTotal() {
        return PayTotal;
    }

    public void setPayTotal(double payTotal) {
        // PayTotal is a double that is not derived from PayProportion; each is set on its own.
        PayTotal = payTotal;
    }

    public String getPayName() {
        // PayName shares the read-time filtering of PayCode, while PayId and PayTotal are returned
        // as stored.
        return RUtils.filerEmpty(PayName);
    }

    public void setPayName(String payName) {
        PayName = payName;
    }
}
