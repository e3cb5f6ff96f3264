/*
 * Holds one order record as flat private fields, each read and written only through its own getter
 * and setter, with no validation, conversion or cross-field logic. Identifiers, the phone number
 * and all times are strings kept exactly as supplied, the three amounts are doubles and the status
 * and source codes are ints. Implementing Serializable lets an instance go through Java object
 * serialization as one unit.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class OrderBean implements Serializable{
	
	/**
	 * Fields begin with a capital letter while setter parameters begin lowercase, so setters can
	 * assign without this.; an unset int or double reads as 0 and an unset String as null.
	 */
	private	int	Docentry	;
	private	int	CompID	;
	private	int	UserID	;
	private	String	PhoneNum	;
	private	int	PaySource	;
	private	String	PayOrderID	;
	private	String	RechargeOrderID	;
	/**
	 * FareAmount, PaidAmount and PurchaseAmount are independent doubles; no method here derives
	 * one from another or compares them.
	 */
	private	double	FareAmount	;
	private	String	FareName	;
	private	double	PaidAmount	;
	private	double	PurchaseAmount	;
	/**
	 * Status and OrderSource are raw ints; the class gives no meaning to their values and accepts
	 * any int.
	 */
	private	int	Status	;
	private	int	OrderSource	;
	private	String	FailReason	;
	/**
	 * Each time comes as a Time and TimeStamp pair of strings; the bean stores both untouched, so
	 * it neither keeps them in agreement nor checks their format.
	 */
	private	String	CreateTime	;
	private	String	CreateTimeStamp	;
	private	String	PaidTime	;
	private	String	PaidTimeStamp	;
	private	String	ChargedTime	;
	private	String	ChargedTimeStamp	;
	private	String	DBKey	;
	public int getDocentry() {
		return Docentry;
	}
	public void setDocentry(int docentry) {
		Docentry = docentry;
	}
	public int getCompID() {
		return CompID;
	}
	public void setCompID(int compID) {
		CompID = compID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	public int getPaySource() {
		return PaySource;
	}
	public void setPaySource(int paySource) {
		PaySource = paySource;
	}
	public String getPayOrderID() {
		return PayOrderID;
	}
	public void setPayOrderID(String payOrderID) {
		PayOrderID = payOrderID;
	}
	public String getRechargeOrderID() {
		return RechargeOrderID;
	}
	public void setRechargeOrderID(String rechargeOrderID) {
		RechargeOrderID = rechargeOrderID;
	}
	public double getFareAmount() {
		return FareAmount;
	}
	public void setFareAmount(double fareAmount) {
		FareAmount = fareAmount;
	}
	public String getFareName() {
		return FareName;
	}
	public void setFareName(String fareName) {
		FareName = fareName;
	}
	public double getPaidAmount() {
		return PaidAmount;
	}
	public void setPaidAmount(double paidAmount) {
		PaidAmount = paidAmount;
	}
	public double getPurchaseAmount() {
		return PurchaseAmount;
	}
	public void setPurchaseAmount(double purchaseAmount) {
		PurchaseAmount = purchaseAmount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getOrderSource() {
		return OrderSource;
	}
	public void setOrderSource(int orderSource) {
		OrderSource = orderSource;
	}
	public String getFailReason() {
		return FailReason;
	}
	public void setFailReason(String failReason) {
		FailReason = failReason;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getCreateTimeStamp() {
		return CreateTimeStamp;
	}
	public void setCreateTimeStamp(String createTimeStamp) {
		CreateTimeStamp = createTimeStamp;
	}
	public String getPaidTime() {
		return PaidTime;
	}
	public void setPaidTime(String paidTime) {
		PaidTime = paidTime;
	}
	public String getPaidTimeStamp() {
		return PaidTimeStamp;
	}
	public void setPaidTimeStamp(String paidTimeStamp) {
		PaidTimeStamp = paidTimeStamp;
	}
	public String getChargedTime() {
		return ChargedTime;
	}
	public void setChargedTime(String chargedTime) {
		ChargedTime = chargedTime;
	}
	public String getChargedTimeStamp() {
		return ChargedTimeStamp;
	}
	public void setChargedTimeStamp(String chargedTimeStamp) {
		ChargedTimeStamp = chargedTimeStamp;
	}
	public String getDBKey() {
		return DBKey;
	}
	public void setDBKey(String dBKey) {
		DBKey = dBKey;
	}
	
	
}
