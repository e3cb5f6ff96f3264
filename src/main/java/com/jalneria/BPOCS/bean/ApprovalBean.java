/*
 * Holds one approval record as a serializable bean. It carries the document's identity (name,
 * entry, number), who submitted it and from which department, the amounts and currency, the
 * approval result and time, the receiving user, and the flow and step the record belongs to. Each
 * field is private and is reached only through a get/set pair that stores or returns the value
 * with no checks, so object fields stay null and numeric fields stay 0 until set. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding, removing or
 * retyping a field stops older serialized instances from loading.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class ApprovalBean implements Serializable{
    private String DocName;
    private int    PID;
    private int    DocEntry;
    private String DocNum ;
    private String CreateTime;
    private String Memo;
    private String UserName;
    private String DeptName;
    private String POTime;
    /**
     * Stays 0 until set; the bean itself gives no meaning to particular result codes.
     */
    private int    POResult;
    private String Email;
    private String DeptCode;
    private String Status;
    private int    ReceiveUserId;
    private String ReceiveUserName;
    /**
     * Amount and RAmount are plain doubles with no rounding or currency scale applied here, so a
     * value such as 0.1 is held as its nearest binary double, and sums of such values can drift by
     * tiny fractions.
     */
    private double Amount;
    private double RAmount;
    private String Currency;
    /**
     * The setter keeps the caller's array reference and the getter hands back that same reference,
     * so changing an element through either side changes what this bean holds.
     */
    private String[] ApprovalNames;
	public String getDocName() {
		return DocName;
	}
	public void setDocName(String docName) {
		DocName = docName;
	}
	public int getPID() {
		return PID;
	}
	public void setPID(int pID) {
		PID = pID;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getPOTime() {
		return POTime;
	}
	public void setPOTime(String pOTime) {
		POTime = pOTime;
	}
	public int getPOResult() {
		return POResult;
	}
	public void setPOResult(int pOResult) {
		POResult = pOResult;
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
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public int getReceiveUserId() {
		return ReceiveUserId;
	}
	public void setReceiveUserId(int receiveUserId) {
		ReceiveUserId = receiveUserId;
	}
	public String getReceiveUserName() {
		return ReceiveUserName;
	}
	public void setReceiveUserName(String receiveUserName) {
		ReceiveUserName = receiveUserName;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public double getRAmount() {
		return RAmount;
	}
	public void setRAmount(double rAmount) {
		RAmount = rAmount;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String[] getApprovalNames() {
		return ApprovalNames;
	}
	public void setApprovalNames(String[] approvalNames) {
		ApprovalNames = approvalNames;
	}

	public String getFlowId() {
		return FlowId;
	}

	public void setFlowId(String flowId) {
		FlowId = flowId;
	}

	public String getStepId() {
		return StepId;
	}

	public void setStepId(String stepId) {
		StepId = stepId;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String stepName) {
		StepName = stepName;
	}

	public String getTaskId() {
		return TaskId;
	}

	public void setTaskId(String taskId) {
		TaskId = taskId;
	}

	public int getFlowType() {
		return FlowType;
	}

	public void setFlowType(int flowType) {
		FlowType = flowType;
	}

	public String getFlowName() {
		return FlowName;
	}

	public void setFlowName(String flowName) {
		FlowName = flowName;
	}

	/**
	 * These flow fields are declared after the accessors that use them, which Java allows because
	 * fields are in scope across the whole class body, so moving them has no effect on behaviour.
	 */
	private String FlowId;
	private String StepId;
	private String StepName;
	private String TaskId;
	/**
	 * An int, so an unset flow type reads as 0 rather than null, unlike the String flow fields
	 * around it.
	 */
	private int FlowType;
	private String FlowName;
    
    
}
