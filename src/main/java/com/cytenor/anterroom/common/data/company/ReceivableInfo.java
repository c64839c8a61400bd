/*
 * Holds one receivable record as plain mutable values: an Earnest amount, a ChangeTotal, the
 * ContainChange and ContainEarnest ints, a record state, an Id, an EarnestProjectMemoId and an
 * RPaymentPlanBean whose rows each carry a code, a name and an UnCollectedTotal. No accessor
 * derives or checks anything. Each getter returns its field as last set, so object and String
 * fields stay null until a setter runs.
 */
package com.cytenor.anterroom.common.data.company;

import java.util.List;

public class ReceivableInfo {

    private double Earnest;
    /**
     * ContainChange and ContainEarnest are plain ints. The class puts no limit on their values and
     * ties neither of them to Earnest or ChangeTotal.
     */
    private int ContainChange;
    private int RecordState;
    private String Id;
    private double ChangeTotal;
    private int ContainEarnest;
    private String EarnestProjectMemoId;
    /**
     * This field is null until setRPaymentPlan is called, so callers must check it before reading
     * its rows.
     */
    private RPaymentPlanBean RPaymentPlan;

    public double getEarnest() {
        return Earnest;
    }

    public void setEarnest(double Earnest) {
        this.Earnest = Earnest;
    }

    public int getContainChange() {
        return ContainChange;
    }

    public void setContainChange(int ContainChange) {
        this.ContainChange = ContainChange;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public double getChangeTotal() {
        return ChangeTotal;
    }

    public void setChangeTotal(double ChangeTotal) {
        this.ChangeTotal = ChangeTotal;
    }

    public int getContainEarnest() {
        return ContainEarnest;
    }

    public void setContainEarnest(int ContainEarnest) {
        this.ContainEarnest = ContainEarnest;
    }

    public String getEarnestProjectMemoId() {
        return EarnestProjectMemoId;
    }

    public void setEarnestProjectMemoId(String EarnestProjectMemoId) {
        this.EarnestProjectMemoId = EarnestProjectMemoId;
    }

    public RPaymentPlanBean getRPaymentPlan() {
        return RPaymentPlan;
    }

    public void setRPaymentPlan(RPaymentPlanBean RPaymentPlan) {
        this.RPaymentPlan = RPaymentPlan;
    }

    /**
     * Nested plan record with an EntityName, an int Total and the list of rows. Total is stored on
     * its own and is not computed from Rows.
     */
    public static class RPaymentPlanBean {

        private String EntityName;
        private int Total;
        /**
         * Rows has no initializer, so getRows returns null rather than an empty list until setRows
         * runs. The list reference passed in is held as given.
         */
        private List<RowsBean> Rows;

        public String getEntityName() {
            return EntityName;
        }

        public void setEntityName(String EntityName) {
            this.EntityName = EntityName;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        public static class RowsBean {

            /**
             * Each row's amount is a double, while the plan's Total above is an int.
             */
            private double UnCollectedTotal;
            private String Code;
            private String Name;

            public double getUnCollectedTotal() {
                return UnCollectedTotal;
            }

            public void setUnCollectedTotal(double UnCollectedTotal) {
                this.UnCollectedTotal = UnCollectedTotal;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }
    }
}
