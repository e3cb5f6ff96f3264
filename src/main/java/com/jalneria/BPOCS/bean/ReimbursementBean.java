/*
 * Models one reimbursement document as a tree of beans: header values such as amounts, status,
 * department and dates, plus lists of Budget, CostCenter and Project rows, PictrueBean
 * attachments, ConsumptionBean expense lines and extra field values. Every member is a plain field
 * behind a getter and setter; no method computes totals, splits or statuses, so header and row
 * amounts stay whatever callers last set. Lists and the approval-name array are stored and
 * returned by reference, so edits through a returned list show up in the bean. The three row types
 * are static nested classes, created without an outer instance.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReimbursementBean implements Serializable {

    /**
     * Each list field starts null, not empty, so a freshly built bean returns null from its list
     * getters until a setter runs.
     */
    private List<Budget> BudgetList;
    private int DocEntry;
    private String DocName;
    /**
     * AthList is typed as ArrayList rather than List, so setAthList accepts only an ArrayList or
     * subclass; another List implementation has to be copied into one first.
     */
    private ArrayList<PictrueBean> AthList;
    private String CreateTime;
    private int CreateUserID;
    private String CreateUserName;
    /**
     * DeptCode and DeptName, like OtherCheck and OtherCheckName, are separate strings; setting a
     * code does not look up or change its name.
     */
    private String DeptCode;
    private String DeptName;
    private String LastUpDateTime;
    /**
     * Amount and RAmount are separate doubles; neither is summed from ExpenseList, CostCenterList
     * or ProjectList here.
     */
    private double Amount;
    private String Currency;
    private double RAmount;
    /**
     * Status and IsSubmit are ints with no meaning assigned in this class; any int is accepted.
     */
    private int Status;
    private String Memo;
    private String AltCCID;
    private String AltPrjID;
    private String OtherCheck;
    private String OtherCheckName;
    private int IsSubmit;
    /**
     * UseDate, like CreateTime and LastUpDateTime, is a string kept as supplied, with no parsing
     * or format check.
     */
    private String UseDate;
    /**
     * ProjectList and CostCenterList hold rows of the nested Project and CostCenter types declared
     * below.
     */
    private List<Project> ProjectList;
    /**
     * ExtFieldValue borrows the nested ExtField type from ConsumptionBean rather than declaring
     * its own.
     */
    private List<ConsumptionBean.ExtField> ExtFieldValue;
    private List<CostCenter> CostCenterList;
    private List<ConsumptionBean> ExpenseList;
    /**
     * ApprovalNames is an array; the getter hands back the stored array itself, so writing into it
     * changes this bean.
     */
    private String[] ApprovalNames;

    public String getUseDate() {
        return UseDate;
    }

    public void setUseDate(String useDate) {
        UseDate = useDate;
    }

    public ArrayList<PictrueBean> getAthList() {
        return AthList;
    }

    public void setAthList(ArrayList<PictrueBean> athList) {
        AthList = athList;
    }

    public List<Budget> getBudgetList() {
        return BudgetList;
    }

    public void setBudgetList(List<Budget> budgetList) {
        BudgetList = budgetList;
    }

    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getLastUpDateTime() {
        return LastUpDateTime;
    }

    public void setLastUpDateTime(String lastUpDateTime) {
        LastUpDateTime = lastUpDateTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public double getRAmount() {
        return RAmount;
    }

    public void setRAmount(double rAmount) {
        RAmount = rAmount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getAltCCID() {
        return AltCCID;
    }

    public void setAltCCID(String altCCID) {
        AltCCID = altCCID;
    }

    public String getAltPrjID() {
        return AltPrjID;
    }

    public void setAltPrjID(String altPrjID) {
        AltPrjID = altPrjID;
    }

    public String getOtherCheck() {
        return OtherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        OtherCheck = otherCheck;
    }

    public String getOtherCheckName() {
        return OtherCheckName;
    }

    public void setOtherCheckName(String otherCheckName) {
        OtherCheckName = otherCheckName;
    }

    public int getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        IsSubmit = isSubmit;
    }

    public List<ConsumptionBean.ExtField> getExtFieldValue() {
        return ExtFieldValue;
    }

    public void setExtFieldValue(List<ConsumptionBean.ExtField> extFieldValue) {
        ExtFieldValue = extFieldValue;
    }

    public List<CostCenter> getCostCenterList() {
        return CostCenterList;
    }

    public void setCostCenterList(List<CostCenter> costCenterList) {
        CostCenterList = costCenterList;
    }

    public List<Project> getProjectList() {
        return ProjectList;
    }

    public void setProjectList(List<Project> projectList) {
        ProjectList = projectList;
    }

    public List<ConsumptionBean> getExpenseList() {
        return ExpenseList;
    }

    public void setExpenseList(List<ConsumptionBean> expenseList) {
        ExpenseList = expenseList;
    }

    public String[] getApprovalNames() {
        return ApprovalNames;
    }

    public void setApprovalNames(String[] approvalNames) {
        ApprovalNames = approvalNames;
    }

    /**
     * Each Budget row pairs rule identifiers (RuleDocEntry, RuleLineId, RuleName) with
     * organisation and fee codes and names, a period string and several amount figures.
     */
    public static class Budget implements Serializable {

        private int RuleDocEntry;
        private String RuleName;
        private int BudgetStatus;
        private int RuleLineId;
        /**
         * UsedAmount, BudgetAmount, Used, Total, Amount, RealFree, LastAmount and Free are stored
         * independently; no method subtracts used from total or keeps them consistent, so Total
         * 100 and Used 30 leave Free at whatever was last set, not 70.
         */
        private double UsedAmount;
        private int OBC;
        private double BudgetAmount;
        private String OrgCode;
        private String OrgName;
        private String FeeCode;
        private String FeeName;
        private String Period;
        /**
         * DocEntry and DocName here are this row's own fields, independent of the outer document's
         * fields of the same names.
         */
        private int DocEntry;
        private String DocName;
        private double Used;
        private double Total;
        private double Amount;
        private double RealFree;
        private double LastAmount;
        private double Free;

        public String getRuleName() {
            return RuleName;
        }

        public void setRuleName(String ruleName) {
            RuleName = ruleName;
        }

        public int getRuleDocEntry() {
            return RuleDocEntry;
        }

        public void setRuleDocEntry(int ruleDocEntry) {
            RuleDocEntry = ruleDocEntry;
        }

        public int getRuleLineId() {
            return RuleLineId;
        }

        public void setRuleLineId(int ruleLineId) {
            RuleLineId = ruleLineId;
        }

        public int getOBC() {
            return OBC;
        }

        /**
         * The parameter has the field's name, so this. is what makes the assignment reach the
         * field.
         */
        public void setOBC(int OBC) {
            this.OBC = OBC;
        }

        public double getBudgetAmount() {
            return BudgetAmount;
        }

        public void setBudgetAmount(double budgetAmount) {
            BudgetAmount = budgetAmount;
        }

        public double getUsedAmount() {
            return UsedAmount;
        }

        public void setUsedAmount(double usedAmount) {
            UsedAmount = usedAmount;
        }

        public double getLastAmount() {
            return LastAmount;
        }

        public void setLastAmount(double lastAmount) {
            LastAmount = lastAmount;
        }

        public int getBudgetStatus() {
            return BudgetStatus;
        }

        public void setBudgetStatus(int budgetStatus) {
            BudgetStatus = budgetStatus;
        }

        public String getOrgCode() {
            return OrgCode;
        }

        public void setOrgCode(String orgCode) {
            OrgCode = orgCode;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String orgName) {
            OrgName = orgName;
        }

        public String getFeeCode() {
            return FeeCode;
        }

        public void setFeeCode(String feeCode) {
            FeeCode = feeCode;
        }

        public String getFeeName() {
            return FeeName;
        }

        public void setFeeName(String feeName) {
            FeeName = feeName;
        }

        public String getPeriod() {
            return Period;
        }

        public void setPeriod(String period) {
            Period = period;
        }

        public int getDocEntry() {
            return DocEntry;
        }

        public void setDocEntry(int docEntry) {
            DocEntry = docEntry;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String docName) {
            DocName = docName;
        }

        public double getUsed() {
            return Used;
        }

        public void setUsed(double used) {
            Used = used;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double total) {
            Total = total;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getRealFree() {
            return RealFree;
        }

        public void setRealFree(double realFree) {
            RealFree = realFree;
        }

        public double getFree() {
            return Free;
        }

        public void setFree(double free) {
            Free = free;
        }
    }

    /**
     * CostCenter holds a code and name, an amount, a rate, a total and an int split type, plus an
     * edited flag that starts false. Amount is not computed from Rate and TotalAmount: with
     * TotalAmount 200 and Rate 0.25, Amount stays whatever was set rather than becoming 50.
     */
    public static class CostCenter implements Serializable {

        private String CCCode;
        private String CCName;
        private double Amount;
        private double Rate;
        private double TotalAmount;
        private int SplitType;

        /**
         * edited is the only lowercase field and the only boolean here; its getter is isEdited,
         * the JavaBeans form for booleans.
         */
        private boolean edited;

        public boolean isEdited() {
            return edited;
        }

        public void setEdited(boolean edited) {
            this.edited = edited;
        }

        public double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getCCCode() {
            return CCCode;
        }

        /**
         * The parameter shares the field's name, so this. is required; without it the assignment
         * would hit the parameter and the field would stay null.
         */
        public void setCCCode(String CCCode) {
            this.CCCode = CCCode;
        }

        public String getCCName() {
            return CCName;
        }

        public void setCCName(String CCName) {
            this.CCName = CCName;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public double getRate() {
            return Rate;
        }

        public void setRate(double Rate) {
            this.Rate = Rate;
        }

        public int getSplitType() {
            return SplitType;
        }

        public void setSplitType(int SplitType) {
            this.SplitType = SplitType;
        }
    }

    /**
     * Project mirrors CostCenter with PrjCode and PrjName in place of the code and name; its
     * setters take lowercase parameters, so they assign fields without this.
     */
    public static class Project implements Serializable {

        private String PrjCode;
        private String PrjName;
        private double Amount;
        private double Rate;
        private double TotalAmount;
        private int SplitType;


        /**
         * edited defaults to false and is changed only through setEdited.
         */
        private boolean edited;

        public boolean isEdited() {
            return edited;
        }

        public void setEdited(boolean edited) {
            this.edited = edited;
        }

        public double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getPrjCode() {
            return PrjCode;
        }

        public void setPrjCode(String prjCode) {
            PrjCode = prjCode;
        }

        public String getPrjName() {
            return PrjName;
        }

        public void setPrjName(String prjName) {
            PrjName = prjName;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getRate() {
            return Rate;
        }

        public void setRate(double rate) {
            Rate = rate;
        }

        public int getSplitType() {
            return SplitType;
        }

        public void setSplitType(int splitType) {
            SplitType = splitType;
        }
    }
}
