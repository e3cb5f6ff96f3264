/*
 * Holds one entry of an approval history as a serializable bean: the step it applied to, the
 * operator, the time, the result code and the comment. It can be built empty and filled through
 * setters, or filled in one call through the six-argument constructor.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class ApprovalHistroyBean implements Serializable {
	
	private int    PSID;
    private String POTime;
    private int    POResult;
    private String POComment;
    private String OperationUserName;
    private String ApplyStep;
    
 /**
  * Java drops the implicit no-argument constructor once any constructor is declared, so this empty
  * one is what still allows construction without arguments.
  */
 public ApprovalHistroyBean(){
	 
 }
	/**
	 * All six values are positional, two ints and four Strings, so swapping two String arguments
	 * still compiles but stores each value in the wrong field.
	 */
	public ApprovalHistroyBean(int pSID, String pOTime, int pOResult,
			String pOComment, String operationUserName, String applyStep) {
		super();
		PSID            = pSID;
		POTime          = pOTime;
		POResult        = pOResult;
		POComment       = pOComment;
		OperationUserName = operationUserName;
		ApplyStep       = applyStep;
	}
	public int getPSID() {
		return PSID;
	}
	public void setPSID(int pSID) {
		PSID = pSID;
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
	public String getPOComment() {
		return POComment;
	}
	public void setPOComment(String pOComment) {
		POComment = pOComment;
	}
	public String getOperationUserName() {
		return OperationUserName;
	}
	public void setOperationUserName(String operationUserName) {
		OperationUserName = operationUserName;
	}
	public String getApplyStep() {
		return ApplyStep;
	}
	public void setApplyStep(String applyStep) {
		ApplyStep = applyStep;
	}
    
    
}
