/*
 * Groups String constants used to reach a remote service: two base addresses, relative endpoint
 * paths to append to them, and a few dotted action names. Each path begins with a slash and
 * neither base address ends with one, so joining a base and a path gives exactly one separator. A
 * few paths end in a question mark so query parameters can follow at once, but most do not, so a
 * caller adding parameters must check which kind it has. These are compile-time constants, which
 * Java copies into the classes that use them, so a change here takes effect only after those
 * classes are recompiled too.
 */
package com.jalneria.BPOCS.bean;

public class Constants {
	/**
	 * This base ends in a version segment while UPLOAD_FILE stops at host and port, so the same
	 * path joined to each gives two different full addresses.
	 */
	public static final String BASEURL = "http://api.example:81/v2";
	public static final String UPLOAD_FILE = "http://api.example:81";

	/* 签信接口 */
	public static final String SIGNIN = "/Login/SignIn";
	/**
	 * Ends in a question mark, so only the parameters themselves are appended, for example base +
	 * LOGINOUT + "a=1".
	 */
	public static final String LOGINOUT = "/APPInterface/LoginOut?";
	/* 用户信息 */
	public static final String USERINFO = "/User/Get_UserInfo";
	// 更新用户信息
	public static final String UPDATEUSERINFO = "/User/UpdateUserInfo";
	/* 审批 */
	public static final String Delete_Expense= "/Expense/Delete_Expense"; 
	
	public static final String Get_Approval_List = "/Approval/Get_Approval_List";
	public static final String Get_Expensetype_List = "/APPInterface/Get_Expensetype_List";
	   // 获取费用主表，费用明细表及附件表的信息
	public static final String Get_Expense= "/Expense/Get_Expense";
	       //保存费用主表及明细表以及附件表
	public static final String Save_Expense= "/Expense/Save_Expense";
	       //业务员考勤页面获取修改客户列表
	public static final String Get_Attendance_Client= "/Expense/Get_Attendance_Client";
	       //业务员考勤页面保存修改客户列表
	public static final String Save_Attendance_Client= "/Expense/Save_Attendance_Client";
	public static final String Get_Expense_List= "/Expense/Get_Expense_List";
	    // 获取一个审批流程中的所有审批人的名字（除申县人外）
	public static final String Get_HasOtherApproverStep = "/Approval/Get_HasOtherApproverStep?";
	public static final String Get_Loan_List = "/Loan/Get_Loan_List?";
	//保存借支
	public static final String Save_Loan = "/Loan/Save_Loan?";
	// 获取单个借支的详情
	public static final String Get_Loan= "/Loan/Get_Loan?";
	public static final String Get_Approval_Num = "/Approval/Get_Approval_Num";

	public static final String Get_Approval_Histroy = "/Approval/Get_Approval_Histroy";
	public static final String Get_ApprovalDetail = "/Approval/Get_ApprovalDetail";
	public static final String Save_Approval = "/Approval/Save_Approval";

	/* EXTFIELD */

	public static final String Get_CompanyUDF = "/ExtField/Get_CompanyUDF";

	public static final String Get_CompanyUDFOptionList = "/ExtField/Get_CompanyUDFOptionList";

	/* APPINTERFACE */

	// 获取当前登录用户的特殊字段

	public static final String Get_SpecialFieldList = "/APPInterface/Get_SpecialFieldList";

	// 获取币种

	public static final String Get_Currency_List = "/APPInterface/Get_Currency_List";

	// 获取城市

	public static final String Get_City = "/APPInterface/Get_City";

	public static final String Get_Policy = "/APPInterface/Get_Policy";

	// 获取费用类型Fee1List

	public static final String Get_Fee1List = "/APPInterface/Get_Fee1List";

	public static final String Get_User_List = "/APPInterface/Get_User_List";

	public static final String Get_Project_List = "/APPInterface/Get_Project_List";

	public static final String Get_Costcenter_List = "/APPInterface/Get_Costcenter_List";

	/**
	 * This path and UploadHeadPic begin with a /FileServer prefix, which no other path here has.
	 */
	public static final String Upload_Attachment = "/FileServer/APPInterface/Upload_Attachment";

	public static final String Get_LastVersion = "/General/Get_LastVersion";

	public static final String Get_Reimbursement_List = "/ERbsm/Get_Reimbursement_List";

	public static final String UploadHeadPic = "/FileServer/AppUser/UploadHeadPic";
	public static final String Get_Reimbursement = "/ERbsm/Get_Reimbursement";

	public static final String Save_Reimbursement = "/ERbsm/Save_Reimbursement";

	public static final String GetBudgetRoleInfo = "/ERbsm/GetBudgetRoleInfo";

	public static final String DeletePushHistory = "/APPPush/DeletePushHistory";

	/**
	 * These three values are dotted names, not slash paths, so joining them to a base address does
	 * not form an endpoint.
	 */
	public static final String Reim_save = "com.jalneria.bpocs.reim.save";
	public static final String Consumption_save = "com.jalneria.bpocs.consumption.save";
	public static final String Approval_Success = "com.jalneria.bpocs.approval.success";
	
	/**
	 * 手机通讯录充值
	 */
	public static final String PhoneRechargeOrder = "/Recharge/PhoneRechargeOrder";
	/**
	 * The recharge paths below share the /Recharge prefix, except Index, which sits under
	 * /RechargeCallBack.
	 */
	public static final String phoneQueryAll ="/Recharge/phoneQueryAll";
	public static final String PhoneRechargeSearchOrder ="/Recharge/PhoneRechargeSearchOrder";
	public static final String PhoneCheck ="/Recharge/PhoneCheck";
	public static final String Index ="/RechargeCallBack/Index";
	/**
	 * A dotted name like the three above, and not a path, even though it is grouped with the
	 * recharge endpoints.
	 */
	public static final String RechargeAction = "com.jalneria.bpocs.reim.RechargeAction";
	
	
}
