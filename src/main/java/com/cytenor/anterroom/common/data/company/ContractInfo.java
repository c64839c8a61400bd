/*
 * Holds one contract's details as fields with getters and setters, plus its payment plan in two
 * forms: the reply's wrapper RPaymentPlan and the list paymentPlanInfos. The strings start empty
 * and the numbers at 0, while RPaymentPlan has no starting value and reads null until set.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * A contract of a project. The payment plan comes under RPaymentPlan; ContractModelImpl copies its
 * rows to paymentPlanInfos.
 */
public class ContractInfo extends BaseInfo {
    private String Id = "";
    private String Name = "";
    private String Code = "";
    private int ContractType;
    /**
     * Money amounts as doubles, 0 until set; no rounding or check is done here.
     */
    private double Deposit;
    private double Total;
    /**
     * A whole number with no unit given in this class, stored apart from the start and end dates,
     * so nothing keeps it consistent with them.
     */
    private int Period;
    private String StartDate = "";
    private String EndDate = "";
    private String SignDate = "";
    private String SignUserName = "";
    /**
     * Null until set, so read its rows only after a null check.
     */
    private RPaymentPlanEntity RPaymentPlan;
    /**
     * Public with no accessors and starts as an empty list, so it stays empty until code fills it;
     * it is not rebuilt when setRPaymentPlan is called.
     */
    public ArrayList<PaymentPlanInfo> paymentPlanInfos = new ArrayList<>();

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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getContractType() {
        return ContractType;
    }

    public void setContractType(int contractType) {
        ContractType = contractType;
    }

    public double getDeposit() {
        return Deposit;
    }

    public void setDeposit(double deposit) {
        Deposit = deposit;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getSignUserName() {
        return SignUserName;
    }

    public void setSignUserName(String signUserName) {
        SignUserName = signUserName;
    }

    public RPaymentPlanEntity getRPaymentPlan() {
        return RPaymentPlan;
    }

    public void setRPaymentPlan(RPaymentPlanEntity rPaymentPlan) {
        RPaymentPlan = rPaymentPlan;
    }
}
