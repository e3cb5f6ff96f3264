/*
 * Holds the profile values given to the constructor, with field names matching the server's keys.
 * City, DeptCode and Positon have no getter here; the other eight fields each have one.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

/**
 * The user's profile from /User/Get_UserInfo. Positon is spelt as the server's key.
 */
public class UserInfoBean implements Serializable {

	private String UserName;
	private String UserEmail;
	private String Tel;
	private String Phone;
	private String Address;
	private String City;
	private String DeptCode;
	private String DeptName;
	private String CompanyName;
	private String Positon;
	private String HeadPic;

	/**
	 * Arguments follow field order; the positon argument fills Positon, keeping the server's
	 * spelling.
	 */
	public UserInfoBean(String userName, String userEmail, String tel, String phone,
			String address, String city, String deptCode, String deptName,
			String companyName, String positon, String headPic) {
		UserName = userName;
		UserEmail = userEmail;
		Tel = tel;
		Phone = phone;
		Address = address;
		City = city;
		DeptCode = deptCode;
		DeptName = deptName;
		CompanyName = companyName;
		Positon = positon;
		HeadPic = headPic;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserEmail() {
		return UserEmail;
	}

	public String getTel() {
		return Tel;
	}

	public String getPhone() {
		return Phone;
	}

	public String getAddress() {
		return Address;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	/**
	 * Returned as stored, without any processing.
	 */
	public String getHeadPic() {
		return HeadPic;
	}
}
