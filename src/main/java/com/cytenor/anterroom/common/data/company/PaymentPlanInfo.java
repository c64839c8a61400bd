/*
 * Describes one payment plan item of a contract as a BaseInfo subtype: identity and library
 * references, name and code, ratio and day settings, several money totals, dates, state and
 * version fields, and the owning contract's id and name. Every member is a plain getter/setter
 * pair with no filtering, validation or derived values. Each getter therefore returns exactly what
 * was last set, or the Java default (null, 0 or 0.0) before that.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

public class PaymentPlanInfo extends BaseInfo {

    private String Id;
    private String LibId;
    private String LibSourceId;
    private String Name;
    private String Remark;
    private String Code;
    private int MemoCount;

    /**
     * Proportion, PlanPaymentDays and ItemIndex are ints with no range check; any value, including
     * a negative one, is stored as given.
     */
    private int Proportion;
    /**
     * M, N and X are stored and returned unchanged; nothing in this class relates them to each
     * other or to XDate.
     */
    private int M;
    private int N;
    private String X;
    private int PlanPaymentDays;
    private int ItemIndex;
    /**
     * ContainChange and ContainEarnest are int flags rather than booleans, and this class does not
     * fix which numbers mean yes or no.
     */
    private int ContainChange;
    private int ContainEarnest;

    /**
     * Money amounts are doubles, so decimal values such as 0.1 are held approximately. Total,
     * ChangeTotal, Earnest, ActualTotal, ReceivedTotal and RecordTotal are independent fields, and
     * none is computed from the others here.
     */
    private double Total;
    private double ChangeTotal;
    private double Earnest;
    private double ActualTotal;
    private double ReceivedTotal;
    private double RecordTotal;

    /**
     * Dates are kept as Strings in whatever format the setter receives; no parsing happens in this
     * class.
     */
    private String XDate;
    private String PlanPaymentDate;
    private int RecordState;
    private String ContractId;

    private String Mem;
    private int State;
    private int VersionNo;

    /**
     * ContractName is set separately from ContractId, and nothing keeps the name in step with the
     * id.
     */
    private String ContractName;

    public int getMemoCount() {
        return MemoCount;
    }

    public void setMemoCount(int memoCount) {
        MemoCount = memoCount;
    }

    public double getRecordTotal() {
        return RecordTotal;
    }

    public void setRecordTotal(double recordTotal) {
        RecordTotal = recordTotal;
    }

    public String getLibId() {
        return LibId;
    }

    public void setLibId(String libId) {
        LibId = libId;
    }

    public double getEarnest() {
        return Earnest;
    }

    public void setEarnest(double earnest) {
        Earnest = earnest;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public double getActualTotal() {
        return ActualTotal;
    }

    public void setActualTotal(double actualTotal) {
        ActualTotal = actualTotal;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getM() {
        return M;
    }

    public void setM(int m) {
        M = m;
    }

    public int getN() {
        return N;
    }

    public void setN(int n) {
        N = n;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getContainChange() {
        return ContainChange;
    }

    public void setContainChange(int containChange) {
        ContainChange = containChange;
    }

    public int getProportion() {
        return Proportion;
    }

    public void setProportion(int proportion) {
        Proportion = proportion;
    }

    public String getX() {
        return X;
    }

    public void setX(String x) {
        X = x;
    }

    public int getPlanPaymentDays() {
        return PlanPaymentDays;
    }

    public void setPlanPaymentDays(int planPaymentDays) {
        PlanPaymentDays = planPaymentDays;
    }

    public int getContainEarnest() {
        return ContainEarnest;
    }

    public void setContainEarnest(int containEarnest) {
        ContainEarnest = containEarnest;
    }

    public String getXDate() {
        return XDate;
    }

    public void setXDate(String XDate) {
        // The parameter has the same name as the field XDate, so "this." is needed; without it the
        // assignment would write the parameter to itself and leave the field unchanged.
        this.XDate = XDate;
    }

    public double getReceivedTotal() {
        return ReceivedTotal;
    }

    public void setReceivedTotal(double receivedTotal) {
        ReceivedTotal = receivedTotal;
    }

    public String getPlanPaymentDate() {
        return PlanPaymentDate;
    }

    public void setPlanPaymentDate(String planPaymentDate) {
        PlanPaymentDate = planPaymentDate;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getContractName() {
        return ContractName;
    }

    public void setContractName(String contractName) {
        ContractName = contractName;
    }

    public String getLibSourceId() {
        return LibSourceId;
    }

    public void setLibSourceId(String libSourceId) {
        LibSourceId = libSourceId;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public double getChangeTotal() {
        return ChangeTotal;
    }

    /**
     * Only ChangeTotal is replaced here; Total and ActualTotal keep their values, so a caller that
     * wants them to match must set them itself.
     */
    public void setChangeTotal(double changeTotal) {
        ChangeTotal = changeTotal;
    }
}
