/*
 * Field names are capitalized to match the server's JSON keys, since Gson fills fields directly
 * and there are no setters.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

/**
 * One row of the loan list (/Loan/Get_Loan_List), filled by Gson.
 */
public class LoanListBean implements Serializable {

	private int DocEntry;
	private int Status;
	private String DocName;
	private String Currency;
	private double Amount;
	private String CreateTime;
	/**
	 * Null when the answer has no ApprovalNames key, since Gson leaves absent fields unset.
	 */
	private String[] ApprovalNames;

	public int getDocEntry() {
		return DocEntry;
	}

	public int getStatus() {
		return Status;
	}

	public String getDocName() {
		return DocName;
	}

	public String getCurrency() {
		return Currency;
	}

	public double getAmount() {
		return Amount;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String[] getApprovalNames() {
		return ApprovalNames;
	}
}
