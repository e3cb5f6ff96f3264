/*
 * Holds one consumption record as a serializable data carrier: a flat set of private fields, each
 * read and written through a matching getter and setter, with no validation, no computation and no
 * shared state. Three nested static types hang off it: Atdn entries sit in AtdnList, ExtField
 * entries sit in ExtFieldValue, and one Budget sits in BudgetRule. All three implement
 * Serializable, so a record holding them can be written out together. No call order is required,
 * and any field left unset keeps the Java default: zero for numbers, null for strings, lists and
 * arrays.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;
import java.util.List;

public class ConsumptionBean implements Serializable {
    /**
     * This is the record's own entry number; RbsmDocEntry and OldRbsmDocEntry are separate ints,
     * so setting any one of the three never changes the others.
     */
    private int DocEntry;
    private String Memo;
    private String Merchant;
    /**
     * Dates and times here, and in BeginTime, EndTime, CreateTime and LastUpdateTime, are plain
     * strings; nothing parses or checks them, so their format is whatever the caller passes in.
     */
    private String TransDate;
    /**
     * Amount and Rate are stored exactly as set and the class never multiplies or rounds them, so
     * any converted amount must be computed by the caller; as doubles, summed amounts can carry
     * binary rounding error, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double Amount;
    private String Currency;
    /**
     * Fee1Code, Fee2Code and Fee2Name are independent; nothing checks that the name matches the
     * code, so a caller changing a code must also update the name.
     */
    private int Fee1Code;
    private int Fee2Code;
    private String Fee2Name;
    private String Purpose;
    /**
     * Each city is kept as an ID and name pair (TransCity, FromCity, ToCity) written by separate
     * setters, so an ID and its name only stay in step if both are set together.
     */
    private int TransCityID;
    private String TransCityName;
    private int FromCityID;
    private String FromCityName;
    private int ToCityID;
    private String ToCityName;
    private String BeginTime;
    private String EndTime;
    private String FlyNum;
    /**
     * IsRbsm, IsCompanyPaid and IsCanChange are int flags rather than booleans; this class
     * attaches no meaning to particular values, so the code reading them decides what 0 and other
     * values mean.
     */
    private int IsRbsm;
    private int IsCompanyPaid;
    private double Rate;
    /**
     * AtdnID is a single String kept alongside AtdnList; neither is derived from the other here.
     */
    private String AtdnID;
    private int AthID;
    private String AthPath;
    private int DataSourceID;
    private String DataSourceName;
    private String CreateTime;
    private int CreateUserID;
    private String LastUpdateTime;
    private int LastUpdateUserID;
    private int RbsmDocEntry;
    private String Docname;
    private int Status;
    private int IsCanChange;//是否可删除
    private String PhoneNum;
    /**
     * Both lists keep the exact object passed to their setters, so later changes made through the
     * caller's reference or through the getter show up in this bean; each is null until set.
     */
    private List<Atdn> AtdnList;
    private List<ExtField> ExtFieldValue;
    private int ViewStaus; //是否新的小费用菜单
    private String ImagePath;
    private Budget BudgetRule;  //"预算规则信息"
    private int OldRbsmDocEntry;  //关联前一次报销申请(判断是否是修改后的单子)
    /**
     * The array reference is stored as given and returned as is, so writing to its elements
     * changes this bean's contents.
     */
    private int[] SpecialFieldTypes;

    /**
     * Creates an empty record with every field at its Java default, ready to be filled through
     * setters.
     */
    public ConsumptionBean() {
    }


    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }

    public String getMerchant() {
        return Merchant;
    }

    public void setMerchant(String merchant) {
        Merchant = merchant;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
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

    public int getFee1Code() {
        return Fee1Code;
    }

    public void setFee1Code(int fee1Code) {
        Fee1Code = fee1Code;
    }

    public int getFee2Code() {
        return Fee2Code;
    }

    public void setFee2Code(int fee2Code) {
        Fee2Code = fee2Code;
    }

    public String getFee2Name() {
        return Fee2Name;
    }

    public void setFee2Name(String fee2Name) {
        Fee2Name = fee2Name;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public int getTransCityID() {
        return TransCityID;
    }

    public void setTransCityID(int transCityID) {
        TransCityID = transCityID;
    }

    public String getTransCityName() {
        return TransCityName;
    }

    public void setTransCityName(String transCityName) {
        TransCityName = transCityName;
    }

    public int getFromCityID() {
        return FromCityID;
    }

    public void setFromCityID(int fromCityID) {
        FromCityID = fromCityID;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public int getToCityID() {
        return ToCityID;
    }

    public void setToCityID(int toCityID) {
        ToCityID = toCityID;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getFlyNum() {
        return FlyNum;
    }

    public void setFlyNum(String flyNum) {
        FlyNum = flyNum;
    }

    public int getIsRbsm() {
        return IsRbsm;
    }

    public void setIsRbsm(int isRbsm) {
        IsRbsm = isRbsm;
    }

    public int getIsCompanyPaid() {
        return IsCompanyPaid;
    }

    public void setIsCompanyPaid(int isCompanyPaid) {
        IsCompanyPaid = isCompanyPaid;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public String getAtdnID() {
        return AtdnID;
    }

    public void setAtdnID(String atdnID) {
        AtdnID = atdnID;
    }

    public int getAthID() {
        return AthID;
    }

    public void setAthID(int athID) {
        AthID = athID;
    }

    public String getAthPath() {
        return AthPath;
    }

    public void setAthPath(String athPath) {
        AthPath = athPath;
    }

    public int getDataSourceID() {
        return DataSourceID;
    }

    public void setDataSourceID(int dataSourceID) {
        DataSourceID = dataSourceID;
    }

    public String getDataSourceName() {
        return DataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        DataSourceName = dataSourceName;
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

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public int getLastUpdateUserID() {
        return LastUpdateUserID;
    }

    public void setLastUpdateUserID(int lastUpdateUserID) {
        LastUpdateUserID = lastUpdateUserID;
    }

    public int getRbsmDocEntry() {
        return RbsmDocEntry;
    }

    public void setRbsmDocEntry(int rbsmDocEntry) {
        RbsmDocEntry = rbsmDocEntry;
    }

    public String getDocname() {
        return Docname;
    }

    public void setDocname(String docname) {
        Docname = docname;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsCanChange() {
        return IsCanChange;
    }

    public void setIsCanChange(int isCanChange) {
        IsCanChange = isCanChange;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public List<Atdn> getAtdnList() {
        return AtdnList;
    }

    /**
     * Replaces the whole list; passing null clears it, and getAtdnList then returns null rather
     * than an empty list.
     */
    public void setAtdnList(List<Atdn> atdnList) {
        AtdnList = atdnList;
    }

    public List<ExtField> getExtFieldValue() {
        return ExtFieldValue;
    }

    public void setExtFieldValue(List<ExtField> extFieldValue) {
        ExtFieldValue = extFieldValue;
    }

    /**
     * Accessor names follow the field spelling ViewStaus; under JavaBeans naming the property is
     * viewStaus, so renaming changes it for any code that looks it up by name.
     */
    public int getViewStaus() {
        return ViewStaus;
    }

    public void setViewStaus(int viewStaus) {
        ViewStaus = viewStaus;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    /**
     * Returns the single Budget object, which is null until setBudgetRule is called.
     */
    public Budget getBudgetRule() {
        return BudgetRule;
    }

    public void setBudgetRule(Budget budgetRule) {
        BudgetRule = budgetRule;
    }

    public int getOldRbsmDocEntry() {
        return OldRbsmDocEntry;
    }

    public void setOldRbsmDocEntry(int oldRbsmDocEntry) {
        OldRbsmDocEntry = oldRbsmDocEntry;
    }

    public int[] getSpecialFieldTypes() {
        return SpecialFieldTypes;
    }

    public void setSpecialFieldTypes(int[] specialFieldTypes) {
        SpecialFieldTypes = specialFieldTypes;
    }

    /**
     * Describes one AtdnList entry: two int IDs plus name, type, email, department and company
     * strings, none of which is checked.
     */
    public static class Atdn implements Serializable {
        private int AtndsUserID;
        private int ClientID;
        private String AtndsName;
        private String AtndsType;
        private String Email;
        private String DeptCode;
        private String DeptName;
        private String Company;

        /**
         * Assigns all eight arguments by position; the five trailing String parameters share one
         * type, so swapping two of them compiles and silently stores values in the wrong fields.
         */
        public Atdn(int atndsUserID, int clientID, String atndsName, String atndsType, String email, String deptCode, String deptName, String company) {
            AtndsUserID = atndsUserID;
            ClientID = clientID;
            AtndsName = atndsName;
            AtndsType = atndsType;
            Email = email;
            DeptCode = deptCode;
            DeptName = deptName;
            Company = company;
        }

        /**
         * Declaring the eight-argument constructor removes Java's implicit no-arg one, so this
         * empty constructor keeps a way to build an Atdn with fields at 0 or null.
         */
        public Atdn() {
        }

        public int getAtndsUserID() {
            return AtndsUserID;
        }

        public void setAtndsUserID(int atndsUserID) {
            AtndsUserID = atndsUserID;
        }

        public int getClientID() {
            return ClientID;
        }

        public void setClientID(int clientID) {
            ClientID = clientID;
        }

        public String getAtndsName() {
            return AtndsName;
        }

        public void setAtndsName(String atndsName) {
            AtndsName = atndsName;
        }

        public String getAtndsType() {
            return AtndsType;
        }

        public void setAtndsType(String atndsType) {
            AtndsType = atndsType;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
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

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }
    }

    /**
     * Pairs a field code and name with a chosen value code and value name; its DocEntry is its own
     * field, separate from the outer ConsumptionBean's DocEntry, so setting one does not change
     * the other.
     */
    public static class ExtField implements Serializable {

        private int DocEntry;
        private String FieldCode;
        private String FieldName;
        private String FieldValueCode;
        private String FieldValueName;

        /**
         * Like Atdn, all five arguments are assigned by position; the four String parameters share
         * a type, so the compiler cannot catch a swapped order.
         */
        public ExtField(int docEntry, String fieldCode, String fieldName, String fieldValueCode, String fieldValueName) {
            DocEntry = docEntry;
            FieldCode = fieldCode;
            FieldName = fieldName;
            FieldValueCode = fieldValueCode;
            FieldValueName = fieldValueName;
        }
        /**
         * Keeps a no-argument way to build an ExtField, which the five-argument constructor would
         * otherwise remove.
         */
        public  ExtField(){}

        public int getDocEntry() {
            return DocEntry;
        }

        public void setDocEntry(int docEntry) {
            DocEntry = docEntry;
        }

        public String getFieldCode() {
            return FieldCode;
        }

        public void setFieldCode(String fieldCode) {
            FieldCode = fieldCode;
        }

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String fieldName) {
            FieldName = fieldName;
        }

        public String getFieldValueCode() {
            return FieldValueCode;
        }

        public void setFieldValueCode(String fieldValueCode) {
            FieldValueCode = fieldValueCode;
        }

        public String getFieldValueName() {
            return FieldValueName;
        }

        public void setFieldValueName(String fieldValueName) {
            FieldValueName = fieldValueName;
        }
    }

    /**
     * 预算规则
     */

    public static class Budget implements  Serializable{

        /**
         * Budget declares no constructor, so only Java's implicit no-arg one exists, and every
         * field starts at 0 or null until its setter runs.
         */
        private String RuleName;  //"规则名称"
        private int RuleDocEntry;//"规则编号"
        private int RuleLineId;  //"规则行号"
        /**
         * OBC and BudgetStatus are plain ints; their setters accept any value, including ones
         * other than the 1 and 2 listed in the comments.
         */
        private int OBC;  //"1: 优先提示块	2： 严格控制块"
        /**
         * BudgetAmount, UsedAmount and LastAmount are set independently, so nothing keeps
         * LastAmount equal to BudgetAmount minus UsedAmount; a budget of 1000 with 300 used shows
         * 700 remaining only if the caller stores 700 itself.
         */
        private double BudgetAmount; //"预算"
        private double UsedAmount;  //"已用预算"
        private double LastAmount;  //"剩余预算"
        private int BudgetStatus;  //"状态（1  告警 2 控制）"
        private String OrgCode;  //"部门编号（已转换为名称）"
        private String OrgName;  //"部门名称"
        private String FeeCode;  //"费用类型编号（已转换为名称）"
        private String FeeName;  //"费用类型名称"
        private String Period;  //"编制周期"
        /**
         * These belong to Budget alone and are not tied to the outer ConsumptionBean's DocEntry or
         * Docname.
         */
        private int DocEntry;  //"申请单编号"
        private String DocName;  //"申请单名称"
        /**
         * Used, Total, Amount, RealFree and Free are likewise stored with no arithmetic linking
         * them, so whichever code fills the Budget must keep them consistent.
         */
        private double Used;  //"本次已消费"
        private double Total;  //"本单总须消费"
        private double Amount;  //"本单剩余预算"
        private double RealFree;  //"本单实际可冻结"
        private double Free;  //"本单可冻结"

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
         * The parameter shares the field's name, so this.OBC is needed to assign the field;
         * without it the parameter would be assigned to itself.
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
}
