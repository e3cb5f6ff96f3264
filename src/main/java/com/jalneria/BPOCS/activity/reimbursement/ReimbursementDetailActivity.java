/*
 * Shows one reimbursement form for creating or editing, and uploads it as a saved draft or a
 * submission. onCreate wires the views, then initValues either starts an empty ReimbursementBean
 * or asks the server for the document and its approval history, while obtainStepData decides
 * whether the carbon-copy row is shown. Every server reply comes back through onResponse, which
 * tells replies apart by request URL and fills the shared bean, budgetList and ahList. Child
 * screens opened from onClick report back by request code in onActivityResult, which updates the
 * bean and the adapter of expense records. save serializes the bean with Gson into a file that
 * saveReimbursementDetail uploads.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.ProcessActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.MoreDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.RemarkInfoDialogActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.adapter.ReimDetailConsumAdapter;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view here, including the two rows of the add-record dialog,
 * so it dispatches on the view id.
 */
public class ReimbursementDetailActivity extends BaseActivity implements View.OnClickListener {

	//费用名称
	@ViewInject(R.id.cost_name)
	private EditText cost_name;
	//明细备注信息
	@ViewInject(R.id.remark)
	private TextView remark_info;
	//可报销额度
	@ViewInject(R.id.reim_able_money)
	private TextView reim_able_money;
    //更多明细
	@ViewInject(R.id.more_details)
	private ImageButton more_details;
	
	//添加费用记录
	@ViewInject(R.id.add_consu)
	private ImageButton add_consu;
	//费用记录数目
	@ViewInject(R.id.number_consu)
	private TextView number_consu;
	//费用记录
	@ViewInject(R.id.consumRecord)
	private SwipeListView consumRecord;
	
	//提交，保存
	@ViewInject(R.id.submit)
	private Button submit;
	@ViewInject(R.id.save)
	private Button save;

	//审批人
	@ViewInject(R.id.approval_name)
	private TextView approval_name;
	//抄送人
	@ViewInject(R.id.attach_approval_person)
	private TextView attach_approval_person;
	//本次付款
	@ViewInject(R.id.total_money)
	private TextView total_money;

	@ViewInject(R.id.money_type)
	private TextView money_type;
	//项目
	@ViewInject(R.id.project_center)
	private TextView project_center;
	//成本中心
	@ViewInject(R.id.cost_center)
	private TextView cost_center;
	//审批记录
	@ViewInject(R.id.approval_record)
	private TextView approval_record;
	
	/**
	 * Pixel width of the screen, read once in initValues and later used to size the add-record
	 * dialog.
	 */
	private int screenWidth;
	private Dialog mCustomDialog;
	private View mWindowView;
	/**
	 * Starts true so a new form can be edited; initData recomputes it from the loaded status, and
	 * it is passed to child screens as their edit flag.
	 */
	private boolean editAble=true;
	/**
	 * Approval history entries gathered from the history reply; they are appended rather than
	 * replaced, then handed to ApprovalHistoryActivity as one serializable list.
	 */
	private List<ApprovalHistroyBean> ahList=new ArrayList<ApprovalHistroyBean>();
	@ViewInject(R.id.date)
	private TextView date;
	//流程政策跳转布局
	@ViewInject(R.id.liuchengzhengce)
	private ImageView liuchengzhengce;
	//添加抄送人
	@ViewInject(R.id.ll_attach)
	private View ll_attach;
	//添加项目
	@ViewInject(R.id.ll_project_center)
	private View ll_project_center;
	//添加成本中心
	@ViewInject(R.id.ll_cost_center)
	private View ll_cost_center;
	
	@ViewInject(R.id.ll_more_details)
	private View ll_more_details;
	
	@ViewInject(R.id.ll_cost_name)
	private View ll_cost_name;
	@ViewInject(R.id.ll)
	private View ll;
	
	private String strProjectCenter;
	private String strCostCenter;
	private String strApproval;
	
	@ViewInject(R.id.budgetView)
	private View budgetView;
	@ViewInject(R.id.tipsText)
	private TextView tipsText;
	@ViewInject(R.id.tipsImage)
	private ImageView tipsImage;
	@ViewInject(R.id.jiantou)
	private ImageView jiantou;
	/**
	 * Budget rows for the current records; budgetLogic sets it to null when empty, so only null or
	 * non-empty lists remain afterwards.
	 */
	private List<ReimbursementBean.Budget> budgetList;
	@ViewInject(R.id.approval_histroy)
	private View approval_histroy;
	
	/**
	 * Remark text kept apart from the view so it can go back into the remark dialog and into the
	 * bean on save.
	 */
	private String strRemark="";
	/**
	 * The document being edited; it is replaced when the server reply arrives, and any failed load
	 * sets a fresh empty bean so later clicks still have an object to read.
	 */
	private ReimbursementBean bean;
	private ReimDetailConsumAdapter adapter;
	/**
	 * setContentView has to run before ViewUtils.inject, because the injected fields are looked up
	 * in that layout; initValues then relies on those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reimbursement_detail);
		ViewUtils.inject(this);
		initTitle();
		UPApplication.getInstance().addActivity(this);
		Tools.setTranslucentStatus(this);
		initValues();
		obtainStepData();
	}
	
	
    /**
     * A tag extra of 1 marks a new form: the history row is hidden and the cost-name row is given
     * a fixed height.
     */
    private void initValues() {
    	if(getIntent().getIntExtra("tag", 0)==1){//新建
    		title.setText(R.string.add_reimbursement);
    		approval_histroy.setVisibility(View.GONE);
    		// The fixed height is 58dp, and the top margin is 6dp, both converted to pixels for
    		// this screen.
    		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(this, 58));
    		lp.setMargins(0, Tools.dip2px(this, 6), 0, 0);
    		ll_cost_name.setLayoutParams(lp);
    	}else{
    		title.setText(R.string.reimbursement);
    	}
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		ll_more_details.setOnClickListener(this);
		approval_record.setOnClickListener(this);
		ll_project_center.setOnClickListener(this);
		ll_cost_center.setOnClickListener(this);
		ll_attach.setOnClickListener(this);
		add_consu.setOnClickListener(this);
		save.setOnClickListener(this);
		submit.setOnClickListener(this);
		remarkView.setOnClickListener(this);
		//流程政策
		liuchengzhengce.setOnClickListener(this);
		// Sets the swipe offset to screen width minus 63dp, so a swiped row stays 63dp wide.
		consumRecord.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - Tools.dip2px(this, 63));
		adapter = new ReimDetailConsumAdapter(this, consumRecord, new ArrayList<ConsumptionBean>());
		consumRecord.setAdapter(adapter);
		// An id extra above 0 means an existing document, loaded through two requests whose
		// replies arrive in onResponse; 0 or a missing id keeps an empty bean.
		int docEntry=getIntent().getIntExtra("id", 0);
		if(docEntry>0){
			obtainData(docEntry);
			obtainApprovalHistory(docEntry);
		}else{
			bean=new ReimbursementBean();
		}
	}


	/**
	 * Asks for the document's approval history; the reply fills ahList and the approval row.
	 */
	private void obtainApprovalHistory(int docEntry) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docEntry", docEntry+"");
		map.put("token", UPApplication.token);
		map.put("flowType", "2");
		mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Histroy", this, ReimbursementDetailActivity.this, map));
	
	}


	/**
	 * Calls the server only when no budget list is cached on the bean, or when the status is 3; in
	 * every other case it reuses bean.getBudgetList() and redraws at once.
	 */
	private void obtainBudgetInfo(String budgets) {
		if(bean==null || bean.getBudgetList()==null || bean.getBudgetList().size()<=0 || bean.getStatus()==3){
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", budgets);
			map.put("token", UPApplication.token);
			mQueue.add(ParamTools.packParam("/ERbsm/GetBudgetRoleInfo", this, ReimbursementDetailActivity.this, map));
		}else{
			budgetList=bean.getBudgetList();
			budgetLogic();
		}
	}


	/**
	 * The reply decides whether the carbon-copy row is shown, through the Exist value that
	 * onResponse reads.
	 */
	private void obtainStepData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", 2+"");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Approval/Get_HasOtherApproverStep?", this, ReimbursementDetailActivity.this, map));
		
	}


	/**
	 * Returns null for a null or empty list, otherwise a JSON array with one object per record
	 * holding FeeCode, Period, Money and Rate. setMoney treats the null as a sign that there is
	 * nothing to check against the budget.
	 */
	public String toRequestData(List<ConsumptionBean> list) throws JSONException {
		String budgets=null;
		if(list!=null && list.size()!=0 ){
			JSONArray jsonArray=new JSONArray();
			for(ConsumptionBean bean:list){
				JSONObject json=new JSONObject();
				json.put("FeeCode", bean.getFee2Code());
				json.put("Period", bean.getTransDate());
				json.put("Money", bean.getAmount());
				json.put("Rate", bean.getRate());
				jsonArray.put(json);
			}
			budgets=jsonArray.toString();
		}
		return budgets;
	}


	/**
	 * An empty or missing list hides the banner; otherwise one negative getRealFree() marks the
	 * whole set as over budget. For example, rows of 50 and -10 show the red banner, while 50 and
	 * 0 show the white one.
	 */
	public void budgetLogic() {
		if(budgetList==null || budgetList.size()==0){
			budgetView.setVisibility(View.GONE);
			budgetList=null;
		}else{
			boolean flag = false;
			for(ReimbursementBean.Budget budget:budgetList){
				if(budget.getRealFree()<0){
					flag=true;
					break;
				}
			}
			if(flag){
				budgetView.setBackgroundColor(getResources().getColor(R.color.red));
				tipsImage.setImageResource(R.drawable.icom_chaobiaotishi);
				tipsText.setTextColor(getResources().getColor(R.color.white));
				jiantou.setImageResource(R.drawable.icom_chaobiaojiantou);
				tipsText.setText(R.string.chaozhi);
			}else{
				budgetView.setBackgroundColor(getResources().getColor(R.color.white));
				tipsImage.setImageResource(R.drawable.icom_meichaobiaotishi);
				tipsText.setTextColor(getResources().getColor(R.color.blue_text));
				jiantou.setImageResource(R.drawable.icon_jiantou);
				tipsText.setText(R.string.weichaozhi);
			}
			budgetView.setVisibility(View.VISIBLE);
			// The listener reads the field when clicked, so it passes whatever budgetList holds at
			// that moment.
			budgetView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ReimbursementDetailActivity.this, BudgetListActivity.class);
					intent.putExtra("list", (Serializable)budgetList);
					startActivity(intent);
				}
			});
		}
	}


	/**
	 * Shows the loading state; onResponse dismisses it when any reply comes back.
	 */
	private void obtainData(int id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docEntry", id+"");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/ERbsm/Get_Reimbursement", this, ReimbursementDetailActivity.this, map));
		loading();
	}


	/**
	 * Fills the form from a loaded bean; editing is allowed only for status 1 or 3, and otherwise
	 * the name, add button, action bar and swiping are turned off.
	 */
	public void initData() {
		//只有状态为1或3时才能修改
		editAble=bean.getStatus()==1 || bean.getStatus()==3;
		if(!editAble){
			cost_name.setEnabled(false);
			add_consu.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			consumRecord.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
		}
		total_money.setText(Tools.stringByFormat(bean.getAmount()));
		reim_able_money.setText(Tools.stringByFormat(bean.getRAmount()));
		money_type.setText(bean.getCurrency());
		//审批人,后台返回一个数组,转为字符串
		if(bean.getApprovalNames()!=null&&bean.getApprovalNames().length>0){
			// Arrays.toString gives "[A, B]" for two names, and dropping the first and last
			// characters leaves "A, B".
			String appp=Arrays.toString(bean.getApprovalNames());
			appp=appp.substring(1, appp.length() - 1);
			approval_name.setText(appp);
		}
		//项目
		if(bean.getProjectList()!=null&&bean.getProjectList().size()>0){
			// Joins the names with "、" and then cuts the final separator: "P1" and "P2" become
			// "P1、P2、", then "P1、P2".
			String proj="";
			for(ReimbursementBean.Project project:bean.getProjectList()){
				proj=proj+project.getPrjName()+"、";
			}
			proj=proj.substring(0, proj.length()-1);
			project_center.setText(Tools.getText(proj));
		}
		//成本中心
		if(bean.getCostCenterList()!=null&&bean.getCostCenterList().size()>0){
			String proj="";
			for(ReimbursementBean.CostCenter cc:bean.getCostCenterList()){
				proj=proj+cc.getCCName()+"、";
			}
			proj=proj.substring(0, proj.length()-1);
			cost_center.setText(Tools.getText(proj));
		}
		//抄送人
		attach_approval_person.setText(Tools.getText(bean.getOtherCheckName()));
		//费用记录的数
		if(bean.getExpenseList()!=null){
			number_consu.setText(getString(R.string.count)+bean.getExpenseList().size()+getString(R.string.consumption));
		}
		//名称
		cost_name.setText(bean.getDocName());
		//备注
		remark_info.setText(Tools.getText(bean.getMemo()));
		strRemark=Tools.getText(bean.getMemo());
		//填充数据
		if (bean.getExpenseList() != null&&bean.getExpenseList().size()>0) {
			// The document name goes to the adapter only when there are records to show.
			adapter.addData(bean.getExpenseList());
			adapter.setCostName(bean.getDocName());
		}
		
	}
	
    /**
     * Two-decimal format used for displayed totals and for rounding the even split in
     * resetProjectAndCostCenter.
     */
    DecimalFormat df2 = new DecimalFormat("0.00");
	//刷新金额
	public void setMoney(double d,double rd) {
		// Shows both totals to two decimals and stores d as the bean amount, then rebuilds the
		// budget request from the adapter's current records; with no records the banner is hidden
		// and budgetList is cleared.
		total_money.setText(df2.format(d));
		reim_able_money.setText(df2.format(rd));

		bean.setAmount(d);
		try{
			String budgets=toRequestData(adapter.getDataSet());
			if(Tools.isNull(budgets)){
				budgetView.setVisibility(View.GONE);
				budgetList=null;
			}else{
				obtainBudgetInfo(toRequestData(adapter.getDataSet()));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 当reim_able_money有负数时，如果下一个刷新的数为正数，需要重置textcolor
	 */
	public void setTextColor() {
		// Red is used for a negative reimbursable amount and blue for the normal color, so a later
		// positive value must call setTextColor1.
		reim_able_money.setTextColor(Color.parseColor("#ef4949"));	}
	public void setTextColor1() {
		reim_able_money.setTextColor(Color.parseColor("#00adef"));	}
	
	/**
	 * Each branch uses its own request code, and onActivityResult matches on the same code: 101
	 * extra fields, 102 projects, 103 cost centers, 104 copy recipients, 105 new record, 106
	 * chosen records, 109 remark.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.approval_record:
			Intent intent1 =new Intent(this,ApprovalHistoryActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("ahList",(Serializable) ahList);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		//跳转更多选择
		case R.id.ll_more_details:
			Intent intent=new Intent(this,MoreDetailsActivity.class);
			intent.putExtra("docEntry", bean.getDocEntry());
			intent.putExtra("isUpdate", editAble);
			if(bean.getExtFieldValue()!=null){
				intent.putExtra("fields", (Serializable)bean.getExtFieldValue());
			}
			startActivityForResult(intent, 101);
			break;
        //项目
		case R.id.ll_project_center:
			Intent intent2=new Intent(this,ProjectCenterActivity.class);
			// Passes the displayed total as text, so the project screen sees the same two-decimal
			// value the user sees.
			intent2.putExtra("count", total_money.getText().toString());
			intent2.putExtra("isUpdate", editAble);
			if(bean.getProjectList()!=null){
				intent2.putExtra("list", (Serializable)bean.getProjectList());
			}
			intent2.putExtra("tag", 1);
			startActivityForResult(intent2, 102);
			break;
		case R.id.remarkView:
			// In read-only mode an empty remark opens nothing, because there would be nothing to
			// show or edit.
			if(!editAble && TextUtils.isEmpty(strRemark)){
				return;
			}
			Intent intent9 =new Intent(this,RemarkInfoDialogActivity.class);
			intent9.putExtra("remark", strRemark);
			intent9.putExtra("editable", editAble);
			startActivityForResult(intent9, 109);
			break;
        //成本中心
		case R.id.ll_cost_center:
			Intent intent3=new Intent(this,ProjectCenterActivity.class);
			intent3.putExtra("count", total_money.getText().toString());
			intent3.putExtra("isUpdate", editAble);
			if(bean.getCostCenterList()!=null){
				intent3.putExtra("list", (Serializable)bean.getCostCenterList());
			}
			intent3.putExtra("tag", 2);
			startActivityForResult(intent3, 103);
			break;
        //抄送人
		case R.id.ll_attach:
			Intent intent4=new Intent(this,PanterActivity.class);
			// Tag 1 opens the picker in edit mode and 2 in view mode, following editAble.
			intent4.putExtra("tag", editAble?1:2);
			String ids=bean.getOtherCheck();
			String names=bean.getOtherCheckName();
			// Ids and names are stored as parallel comma-separated strings; the preselected list
			// is built only when both split into the same count, pairing them by position.
			if(!Tools.isNull(names)){
				String[] strName=names.split(",");
				String[] strIds=ids.split(",");
				if(strIds.length==strName.length){
					List<ConsumptionBean.Atdn> list=new ArrayList<ConsumptionBean.Atdn>();
					for(int i=0;i<strIds.length;i++){
						list.add(new ConsumptionBean.Atdn(Integer.parseInt(strIds[i]), 0, strName[i], "I", null, null, null, null));
					}
					intent4.putExtra("list", (Serializable)list);
				}
			}
			
			startActivityForResult(intent4, 104);
			break;
			//保存
		case R.id.save:
			// Any exception from save, such as a total that cannot be parsed, ends here as a
			// failure toast and nothing is uploaded.
			try {
				save(false);
			} catch (Exception e) {
				e.printStackTrace();
				toastShow(R.string.add_failuer);
			}
			break;
			//提交
		case R.id.submit:
			try {
				save(true);
			} catch (Exception e) {
				e.printStackTrace();
				toastShow(R.string.add_failuer);
			}
			break;
			//跳转流程政策页面
		case R.id.liuchengzhengce:
			Intent intent12=new Intent(this, ProcessActivity.class);
		    startActivity(intent12);
			Log.e("流程政策：", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~liuchengzhengce");
			break;
		case R.id.add_consu:
			showCheckConsumDialog();
			break;
			//拍照录入
		case R.id.takePhoto:
			Intent intent6 =new Intent(this,ConsumptionDetailsActivity.class);
			intent6.putExtra("noSave", true);
			startActivityForResult(intent6, 105);
			// The dialog is dismissed after the child screen starts; both dialog rows come through
			// onClick because their listener is this activity.
			mCustomDialog.dismiss();
			break;
			
			//选择费用记录
		case R.id.choosePhoto:
			Intent intent8=new Intent(this,ConsumeRecordActivity.class);
			intent8.putExtra("list", (Serializable)adapter.getDataSet());
			startActivityForResult(intent8, 106);
			mCustomDialog.dismiss();
			break;
		}
		// Runs after every branch except the remark early return, so the name field loses focus
		// after a click.
		cost_name.clearFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing, since only RESULT_OK is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				//自定义字段值
				if(data!=null){
					// The extra-field list is stored on the bean and goes out with it on the next
					// save.
					bean.setExtFieldValue((List) data.getSerializableExtra("list"));
				}
				break;
			case 102://项目
				if(data!=null){
					bean.setProjectList((List<ReimbursementBean.Project>) data.getSerializableExtra("list"));
					if(bean.getProjectList()!=null&&bean.getProjectList().size()>0){
						String proj="";
						for(ReimbursementBean.Project project:bean.getProjectList()){
							proj=proj+project.getPrjName()+"、";
						}
						proj=proj.substring(0, proj.length()-1);
						project_center.setText(Tools.getText(proj));
					}else{
						project_center.setText("");
					}
				}
				break;
			case 103://成本中心
				if(data != null){
					bean.setCostCenterList((List<ReimbursementBean.CostCenter>) data.getSerializableExtra("list"));
				}
				// Unlike the project branch, this refresh runs even when data is null, redrawing
				// the current cost centers.
				if(bean.getCostCenterList()!=null&&bean.getCostCenterList().size()>0){
					String proj="";
					for(ReimbursementBean.CostCenter cc:bean.getCostCenterList()){
						proj=proj+cc.getCCName()+"、";
					}
					proj=proj.substring(0, proj.length()-1);
					cost_center.setText(Tools.getText(proj));
				}else{
					cost_center.setText("");
				}
				break;
			//抄送人
			case 104:
				if(data != null){
					List<AtndsUser> list=(List<AtndsUser>) data.getSerializableExtra("list");
					if(list!=null){
						if(list.size()==0){
							// An empty list clears both the ids and the names, so the two strings
							// stay in step.
							bean.setOtherCheck("");
							bean.setOtherCheckName("");
							attach_approval_person.setText("");
						}else{
							String ids = "";
							String names = "";
							for(AtndsUser attndsUser:list){
								ids=ids+attndsUser.getUserID()+",";
								names=names+attndsUser.getUserName()+",";
							}
							//去掉后面的“,”号
							ids=ids.substring(0, ids.length()-1);
							names=names.substring(0, names.length()-1);
							bean.setOtherCheck(ids);
							bean.setOtherCheckName(names);
							attach_approval_person.setText(Tools.getText(names));
						}
					}
				}
				break;
			//拍照录入
			case 105:
				if(data != null){
					ConsumptionBean cons=(ConsumptionBean) data.getSerializableExtra("bean");
					List<ConsumptionBean> list=new ArrayList<ConsumptionBean>();
					list.add(cons);
					// The first record starts the bean's list; otherwise the bean takes the
					// adapter's current records.
					if(bean.getExpenseList()==null){
						bean.setExpenseList(list);
					}else{
						bean.setExpenseList(adapter.getDataSet());
					}
					// The adapter's d and rd are set to 0 before the new record is added.
					adapter.setD(0);
					adapter.setRd(0);
					adapter.addData(list);
					//更新记录数
					setConsNum(adapter.getCount());
					resetProjectAndCostCenter();
				}
				break;
			//选择反馈费用记录
			case 106:
				if(data != null){
					List<ConsumptionBean> list=(List<ConsumptionBean>) data.getSerializableExtra("list");
					// Reset of d and rd happens here only when the bean already had records.
					if(bean.getExpenseList()==null){
						bean.setExpenseList(list);
					}else{
						adapter.setD(0);
						adapter.setRd(0);
						bean.setExpenseList(adapter.getDataSet());
					}
					adapter.addData(list);
					//更新记录数
					setConsNum(adapter.getCount());
					resetProjectAndCostCenter();
				}
				break;
			//备注
			case 109:
				if(data != null){
					strRemark=data.getStringExtra("content");
					remark_info.setText(Tools.getText(strRemark));
				}
				break;
			//拍照编辑返回的值
			case 301:
				if (data != null) {
					ConsumptionBean cons=(ConsumptionBean)data.getExtras().getSerializable("bean");
					List<ConsumptionBean> list=new ArrayList<ConsumptionBean>();
					list.add(cons);
					// The edited record replaces the one at getModifyIndex(): it is removed from
					// the data set, then inserted back at the same index.
					List<ConsumptionBean> dataSet=adapter.getDataSet();
					dataSet.remove(adapter.getModifyIndex());
					adapter.setD(0);
					adapter.setRd(0);
					adapter.addData(list,adapter.getModifyIndex());
					//更新记录数
					setConsNum(adapter.getCount());
					resetProjectAndCostCenter();
				}
				break;
			}
		}
	}
	/**
	 * 重新设置项目和成本中心
	 */
	public void resetProjectAndCostCenter() {
		// With no records left, both selections are dropped from the bean and the screen.
		if(adapter.getCount()==0){
			cost_center.setText("");
			project_center.setText("");
			bean.setProjectList(null);
			bean.setCostCenterList(null);
		}else{
			if(bean.getCostCenterList()!=null&&bean.getCostCenterList().size()>0){
				int size=bean.getCostCenterList().size();
				for(ReimbursementBean.CostCenter c:bean.getCostCenterList()){
					// Splits the amount evenly and rounds each share to two decimals, marking each
					// share as split by amount and edited.
					c.setAmount(Double.parseDouble(df2.format(bean.getAmount()/size)));
					c.setSplitType(0);//按金额
					c.setEdited(true);//编辑过
					c.setTotalAmount(Double.parseDouble(total_money.getText().toString()));
				}
				//最后一项补足差额
				if(size>1){
					// The last share takes what rounding left over: with 100.00 over 3 centers
					// each gets 33.33, and the last gets 100 - 33.33 × 2 = 33.34, so the shares
					// add up to the total.
					bean.getCostCenterList().get(size-1).setAmount(Double.parseDouble(df2.format(bean.getAmount()- Double.parseDouble(df2
							.format((bean.getAmount()/size))) * (size - 1))));
				}
			}
			if(bean.getProjectList()!=null&&bean.getProjectList().size()>0){
				int size=bean.getProjectList().size();
				for(ReimbursementBean.Project c:bean.getProjectList()){
					c.setAmount(Double.parseDouble(df2.format(bean.getAmount()/size)));
					c.setSplitType(0);//按金额
					c.setEdited(true);//编辑过
					c.setTotalAmount(Double.parseDouble(total_money.getText().toString()));
				}
				if(size>1){
					bean.getProjectList().get(size-1).setAmount(Double.parseDouble(df2.format(bean.getAmount()- Double.parseDouble(df2
							.format((bean.getAmount()/size))) * (size - 1))));
				}
			}
		}
	}
	
	@ViewInject(R.id.remarkView)
	private View remarkView;
	/**
	 * 补录费用记录
	 */
	private void showCheckConsumDialog() {
		// The dialog is rebuilt on every open from a freshly inflated layout.
		mCustomDialog = null;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowView = inflater.inflate(R.layout.dialog_choose_photo, null);
		TextView addConsum = (TextView) mWindowView.findViewById(R.id.takePhoto);
		TextView selectConsum = (TextView) mWindowView.findViewById(R.id.choosePhoto);

		// Dialog width is seven-eighths of the screen using integer division: 1080 gives 1080 / 8
		// = 135, times 7 = 945 pixels.
		mCustomDialog = Tools.createDialog(ReimbursementDetailActivity.this, mWindowView, screenWidth / 8 * 7, true);

		addConsumRecord(addConsum);
		selectConsumRecord(selectConsum);

		mCustomDialog.show();
	}
	/**
	 * 拍照录入
	 */
	private void addConsumRecord(TextView addConsum) {
		addConsum.setText(R.string.addConsum);
		addConsum.setOnClickListener(this);
	}
	/**
	 * 选择费用记录
	 */
	private void selectConsumRecord(TextView selectConsum) {
		selectConsum.setText(R.string.select_consumption_record2);
		selectConsum.setOnClickListener(this);
	}
	
	/**
	 * 保存或提交流程
	 * @param submit true:提交  false：保存
	 * @throws Exception 
	 */
	public void save(boolean submit) throws Exception {
		// The adapter's records are copied to the bean first, so both the checks and the upload
		// see the current list.
		bean.setExpenseList(adapter.getDataSet());
		//提交单据判断有没有费用记录
		if(submit){
			if(bean.getExpenseList()==null || bean.getExpenseList().size()==0){
				toastShow(R.string.hint_submit);
				return;
			}
			if(!adapter.isSubmitAble()){
				toastShow(R.string.hint_submit1);
				return;
			}
		}
		//本次付款
		bean.setAmount(Double.parseDouble(total_money.getText().toString()));
		//可报销的钱
		try{
			// A reimbursable value that cannot be parsed is ignored, and the bean keeps its
			// earlier amount.
			bean.setRAmount(Double.parseDouble(reim_able_money.getText().toString()));
		}catch(Exception e){
			
		}
		// An empty cost name stops here with a prompt, before anything is serialized.
		if(Tools.isNull(cost_name.getText().toString())){
			toastShow("请填写费用名称");
		}else{
			bean.setDocName(cost_name.getText().toString());
			bean.setMemo(strRemark+"");
			bean.setIsSubmit(submit?1:0);
			bean.setCurrency(money_type.getText().toString());//币种
			// A missing creation time is set to the current epoch milliseconds as text.
			if(Tools.isNull(bean.getCreateTime())){
				bean.setCreateTime(System.currentTimeMillis()+"");
			}
			//保存报销单
			Gson gson=new Gson();
			JSONObject json=new JSONObject();
			json.put("RbsmData", new JSONObject(gson.toJson(bean)));
			File file=Tools.save(json);
			saveReimbursementDetail(file,submit);
		}
	}

	
	/**
	 * Sends the file as a multipart "file" field, with the token in the query string.
	 */
	public void saveReimbursementDetail(File flie,final boolean submit) throws IOException {
		RequestParams params=new RequestParams();
		params.addBodyParameter("file", flie);
		params.addQueryStringParameter("token", UPApplication.token);
		loading();
		new XHttpHelper(false, "http://service.example:81/v2/ERbsm/Save_Reimbursement", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoading();
				toastShow(getString(R.string.add_failuer));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoading();
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					int code=json.optInt("Code");
					// Code 0 broadcasts the reimbursement and consumption refresh actions, then
					// closes this screen; code 1 also runs Tools.dealErrorMsg; any other code only
					// shows the message.
					if(code==0){
						//通知刷新
						sendBroadcast(new Intent("com.jalneria.bpocs.reim.save"));
						sendBroadcast(new Intent("com.jalneria.bpocs.consumption.save"));
						toastShow(submit?"提交成功":"保存成功");
						finish();
					}else if(code==1){
						toastShow(json.optString("Message"));
						Tools.dealErrorMsg(ReimbursementDetailActivity.this);
					}else{
						toastShow(json.optString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A single handler serves all four requests, matching each reply by a substring of its URL.
	 */
	@Override
	public void onResponse(String result, String requestUrl) {
		dismissLoading();
		try {
			JSONObject json=new JSONObject(result);
			int code=json.optInt("Code");
			if(code==0){
				if(requestUrl.contains("/ERbsm/Get_Reimbursement")){
					// A null parse result is swapped for an empty bean, and initData runs only for
					// a real one.
					bean=ParseModel.parseReimbursementBean(json.getString("ResultData"));
					if(bean!=null){
						initData();
					}else{
						bean=new ReimbursementBean();
					}
				}else if(requestUrl.contains("/Approval/Get_Approval_Histroy")){
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ApprovalHistroyBean>>() {
					}.getType();
					final List<ApprovalHistroyBean> lists = gson.fromJson(
							json.getString("ResultData"), type);
					// The first entry gives the date row, split at the space so date and time sit
					// on two lines, and it replaces the approval names shown by initData in
					// approval_name.
					if(lists!=null&&lists.size()>0){
						ApprovalHistroyBean bean=lists.get(0);
						String[] str=Tools.getDateByStr2(bean.getPOTime()).split(" ");
						date.setText(str[0]+"\n"+str[1]);
						String operationUserName=bean.getOperationUserName();
						String applyStep=bean.getApplyStep();
						approval_name.setText(operationUserName+"-"+applyStep);
						ahList.addAll(lists);
					}
				}else if(requestUrl.contains("/ERbsm/GetBudgetRoleInfo")){
					budgetList=ParseModel.parseBudgetList(json.getString("ResultData"));
					budgetLogic();
				}
				//判断是否有其他审批人，隐藏抄送人
				else if (requestUrl.contains("/Approval/Get_HasOtherApproverStep?")) {
					// Exist 1 shows the carbon-copy row; 0 or any other value hides it.
					JSONObject authorityObj = json.optJSONObject("ResultData");
					int authority = authorityObj.optInt("Exist");
					

					LogUtil.e("~~~~~~~~~~~~~~~~~~~authority:", ""+authority);
					
					if (authority == 0) {
						ll_attach.setVisibility(View.GONE);
				    }else if (authority == 1) {
				    	ll_attach.setVisibility(View.VISIBLE);
				    }else {
				    	ll_attach.setVisibility(View.GONE);
					}
				
				}
				
			}else if(code==1){
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
				// In every failure path, including the JSON error below, a failed document load
				// leaves an empty bean behind so the form can still be used.
				if(requestUrl.contains("/ERbsm/Get_Reimbursement")){
					bean=new ReimbursementBean();
				}
			}else{
				toastShow(json.optString("Message"));
				if(requestUrl.contains("/ERbsm/Get_Reimbursement")){
					bean=new ReimbursementBean();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(requestUrl.contains("/ERbsm/Get_Reimbursement")){
				bean=new ReimbursementBean();
			}
		}
	}
	
	/**
	 * 设置
	 * 费用记录数
	 */
	public void setConsNum(int count){
		// Called after each change to the records with the adapter's count; initData builds the
		// same label from the loaded list.
		number_consu.setText(getString(R.string.count)+count+getString(R.string.consumption));
	}
}
