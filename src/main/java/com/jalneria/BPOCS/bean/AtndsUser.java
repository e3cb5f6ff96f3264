/*
 * Holds a user's contact and department details alongside a separate set of client details, as a
 * serializable bean. The six-argument constructor sets only part of the fields, and the user
 * identity fields and the Client-prefixed Strings are filled later through their setters. Every
 * accessor stores or returns the value as is, with no checks or copying.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class AtndsUser implements Serializable{
	
	private String Email;
    private String DeptCode;
    private String DeptName;
    private String Company;
    private String FirstLetter;
    /**
     * ClientID is an int set by the constructor, while the Client-prefixed Strings below are set
     * only through setters, so a bean can have a client ID with no client name or email yet.
     */
    private int    ClientID;
    
    private String UserName;
    private String UserFrgnName;
    private String Tel;
    private int    CompID;
    private int    UserID;
    
    private String ClientName;
    private String ClientDept;
    private String ClientCompany;
    private String ClientEmail;
    private String ClientPosition;
    
	/**
	 * Fills only email, department code and name, company, client ID and first letter; UserName,
	 * Tel, CompID, UserID and the Client-prefixed Strings stay null or 0 until their setters run.
	 */
	public AtndsUser(String email, String deptCode, String deptName,
			String company, int clientID, String FirstLetter) {
		super();
		Email = email;
		DeptCode = deptCode;
		DeptName = deptName;
		Company = company;
		ClientID = clientID;
		// The parameter FirstLetter has the same name as the field, so without the this. qualifier
		// the parameter would be assigned to itself and the field would stay null.
		this.FirstLetter = FirstLetter;
	}
	
	/**
	 * Declaring the six-argument constructor removes Java's implicit default one, so this
	 * constructor keeps the empty form available.
	 */
	public AtndsUser() {
		super();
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
	
	public int getClientID() {
		return ClientID;
	}
	
	public void setClientID(int clientID) {
		ClientID = clientID;
	}
	
	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserFrgnName() {
		return UserFrgnName;
	}
	public void setUserFrgnName(String userFrgnName) {
		UserFrgnName = userFrgnName;
	}

	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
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

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public String getClientDept() {
		return ClientDept;
	}

	public void setClientDept(String clientDept) {
		ClientDept = clientDept;
	}

	public String getClientCompany() {
		return ClientCompany;
	}

	public void setClientCompany(String clientCompany) {
		ClientCompany = clientCompany;
	}

	public String getClientEmail() {
		return ClientEmail;
	}

	public void setClientEmail(String clientEmail) {
		ClientEmail = clientEmail;
	}

	public String getClientPosition() {
		return ClientPosition;
	}

	public void setClientPosition(String clientPosition) {
		ClientPosition = clientPosition;
	}

	
}
