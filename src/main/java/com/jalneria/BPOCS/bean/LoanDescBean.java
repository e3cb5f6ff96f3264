/*
 * Holds the details of one request as a serializable data carrier: document identity and names,
 * amounts and rate, dates kept as strings, approval and status codes, attachment references, and
 * lists of cost centers, projects and attachment pictures. Each field is reached through a plain
 * getter and setter with no checks or derived values, so rules stated in the field comments, such
 * as positive amounts, hold only if callers keep them. No constructor is declared, so instances
 * start from Java's implicit no-arg constructor with numbers at zero and objects null.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanDescBean implements Serializable {
    private int DocEntry;
    private String DocNum;  //"单据编号"
    private String BarCodePath;  //"备用金单据二维码路径"
    private String DeptCode;  //"申请人部门编号"
    private String CreateTime;
    private String DocName;  //"备用金名称"

    /**
     * Rate, Amount, OpenAmount and RepayAmount are plain doubles with no conversion between them
     * here; an Amount of 1000 at a Rate of 7 is never turned into 7000 by this class, so any such
     * figure must be computed and set by the caller.
     */
    private double Rate;  //"汇率,数值大于零"
    private double Amount;  //"备用金金额,正数"
    private String Currency;  //"币种"
    private String UseDate;  //"备用金使用日期"
    /**
     * The setter accepts any int, not only the 0 and 1 named in the comment.
     */
    private int CACredit;  //"是否抵消信用额","1:使用","0:不使用" ，例如：已申请备用金1000，借款额度500.点确定，减少电子借款信用额度500.未点，扣除借款信用额度500.
    private  double OpenAmount ;//"剩余 本币金额,正数"
    /**
     * UsedCrdit is an int while the money amounts are doubles, so a fractional credit figure must
     * be rounded or truncated by the caller before it is stored.
     */
    private int UsedCrdit; //"已使用信用额度"
    private String Purpose;  //"备用金原因"
    private String Memo;  //"备注"
    private String RepayTime;  //"还款日期"
    private double RepayAmount;  //"还款金额"
    /**
     * OtherCheck and OtherCheckName are set separately, and nothing here keeps the name in step
     * with the code.
     */
    private String OtherCheck;  //"是否需要其他审批(HR 审批：HRAP,HR副总审批：CHAP,仅本人审批：SLEF)"
    private String OtherCheckName;  //"是否需要其他审批(HR 审批：HRAP,HR副总审批：CHAP,仅本人审批：SLEF)"
    /**
     * Status takes any int; the listed meanings are not enforced, so a value outside 1 to 10 is
     * stored as is.
     */
    private int Status;  //"状态码（1 生效中；2 取消；3 提交审批；4 关闭；5 终审通过；6 终审不通过；7 待确认；8 未提交；9 正在审批中；10 待收款）"
    private String AltCCID;
    private String AltPrjID;
    private String LastUpdateTime;  //"最后更新时间"
    /**
     * Attachments appear three ways, as AthID with AthPath, as ImagePath, and as AthList; each is
     * set independently and none is derived from another.
     */
    private int AthID;  //"附件编号"
    private String AthPath;  //"附件网络路径"
    private String ImagePath;  //"附件网络路径"
    private int IsSubmit; //   1 可以删除， 0 为不可以删除
    /**
     * Both lists use nested types from ReimbursementBean and are stored by reference, so a caller
     * changing the list afterwards changes this bean's contents; each is null until set.
     */
    private List<ReimbursementBean.CostCenter> CostCenterList;  //cost cneter字段
    private List<ReimbursementBean.Project> ProjectList; //项目字段的数据
    /**
     * Declared as ArrayList rather than List, so setAthList accepts only ArrayList instances or
     * their subclasses.
     */
    private ArrayList<PictrueBean> AthList;

    public ArrayList<PictrueBean> getAthList() {
        return AthList;
    }

    public void setAthList(ArrayList<PictrueBean> athList) {
        AthList = athList;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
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

    public int getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        IsSubmit = isSubmit;
    }

    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }

    public String getDocNum() {
        return DocNum;
    }

    public void setDocNum(String docNum) {
        DocNum = docNum;
    }

    public String getBarCodePath() {
        return BarCodePath;
    }

    public void setBarCodePath(String barCodePath) {
        BarCodePath = barCodePath;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getUseDate() {
        return UseDate;
    }

    public void setUseDate(String useDate) {
        UseDate = useDate;
    }

    public int getCACredit() {
        return CACredit;
    }

    /**
     * The parameter has the field's exact name, so this.CACredit is needed to write the field
     * instead of reassigning the parameter.
     */
    public void setCACredit(int CACredit) {
        this.CACredit = CACredit;
    }

    public int getUsedCrdit() {
        return UsedCrdit;
    }

    public void setUsedCrdit(int usedCrdit) {
        UsedCrdit = usedCrdit;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getOpenAmount() {
        return OpenAmount;
    }

    public void setOpenAmount(double openAmount) {
        OpenAmount = openAmount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getRepayTime() {
        return RepayTime;
    }

    public void setRepayTime(String repayTime) {
        RepayTime = repayTime;
    }

    public double getRepayAmount() {
        return RepayAmount;
    }

    public void setRepayAmount(double repayAmount) {
        RepayAmount = repayAmount;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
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

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public List<ReimbursementBean.CostCenter> getCostCenterList() {
        return CostCenterList;
    }

    public void setCostCenterList(List<ReimbursementBean.CostCenter> costCenterList) {
        CostCenterList = costCenterList;
    }

    public List<ReimbursementBean.Project> getProjectList() {
        return ProjectList;
    }

    public void setProjectList(List<ReimbursementBean.Project> projectList) {
        ProjectList = projectList;
    }
}
