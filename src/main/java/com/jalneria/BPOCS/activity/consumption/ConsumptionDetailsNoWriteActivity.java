/*
 * Displays one consumption record read-only, taken from the "ConsumptionBean" serializable extra,
 * with the cost name taken from "costName". onCreate sets up the title and status bar, registers
 * the activity and then calls initValues. initValues copies each bean field into its view and
 * shows or hides whole sections. Those choices depend on the data source id, a budget check and
 * the special field type codes. A tap on the photo opens ImageShowActivity in non-editable mode.
 * The response callback is empty because the screen makes no request.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.BitmapUtil;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.SlipButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsumptionDetailsNoWriteActivity extends BaseActivity {

	@ViewInject(R.id.forReimbursement)
	private TextView forReimbursement;

	@ViewInject(R.id.business)
	private TextView business;

	@ViewInject(R.id.startCity)
	private TextView startCity;

	@ViewInject(R.id.endCity)
	private TextView endCity;

	@ViewInject(R.id.organization)
	private TextView organization;

	@ViewInject(R.id.over)
	private TextView over;

	@ViewInject(R.id.consumptionMoney)
	private TextView money;

	@ViewInject(R.id.startDate)
	private TextView startDate;

	@ViewInject(R.id.reimbursementAble)
	private SlipButton reimbursementAble;

	@ViewInject(R.id.endDate)
	private TextView endDate;

	@ViewInject(R.id.partner)
	private TextView partner;

	@ViewInject(R.id.companyPaied)
	private SlipButton companyPaied;

	@ViewInject(R.id.trainNumber)
	private TextView trainNumber;

	@ViewInject(R.id.consumptionDate)
	private TextView consumptionDate;

	@ViewInject(R.id.remark)
	private TextView remark;

	@ViewInject(R.id.costType)
	private TextView costType;

	@ViewInject(R.id.photo)
	private ImageView photo;

	@ViewInject(R.id.try_budget)
	private TextView try_budget;

	@ViewInject(R.id.used)
	private TextView used;

	@ViewInject(R.id.budget)
	private TextView budget;

	@ViewInject(R.id.period)
	private TextView period;

	@ViewInject(R.id.moneyType)
	private TextView moneyType;

	@ViewInject(R.id.moneyType1)
	private TextView moneyType1;

	@ViewInject(R.id.moneyType2)
	private TextView moneyType2;

	@ViewInject(R.id.moneyType3)
	private TextView moneyType3;

	@ViewInject(R.id.budgetView)
	private View budgetView;

	@ViewInject(R.id.layout1)
	private View layout1;

	@ViewInject(R.id.layout2)
	private View layout2;

	@ViewInject(R.id.layout3)
	private View layout3;

	@ViewInject(R.id.cityOrTrainNumberView)
	private View cityOrTrainNumberView;

	@ViewInject(R.id.city_or_trainNumber)
	private TextView city_or_trainNumber;

	@ViewInject(R.id.rechargeplatform)
	private LinearLayout rechargeplatform;

	@ViewInject(R.id.moreDetails)
	private TextView moreDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_details_no_write);
		ViewUtils.inject(this);
		initTitle();
		title.setText(R.string.consumption_details1);
		Tools.setTranslucentStatus(this);
		UPApplication.getInstance().addActivity(this);
		initValues();
	}

	private int id;

	/**
	 * Filled once in initValues and read again by the photo click handler.
	 */
	private ConsumptionBean bean;

	private void initValues() {
		Bundle bundle = getIntent().getExtras();
		bean = (ConsumptionBean) bundle.getSerializable("ConsumptionBean");
		Log.e("DataSourceID:", "~~~~~~~~~~~~" + bean.getDataSourceID());
		// 充值平台，数据源ID为3
		if (bean.getDataSourceID() == 3)
			rechargeplatform.setVisibility(View.VISIBLE);
		else
			rechargeplatform.setVisibility(View.GONE);
		// Each switch is on only when its flag equals exactly 1; any other value shows it off.
		reimbursementAble.setNowChoose(bean.getIsRbsm() == 1);
		companyPaied.setNowChoose(bean.getIsCompanyPaid() == 1);
		forReimbursement.setText(bundle.getString("costName"));
		if (bean != null) {
			business.setText("" + bean.getMerchant());

			money.setText("" + Tools.stringByFormat(bean.getAmount()));
			moneyType.setText("" + bean.getCurrency());

			consumptionDate.setText("" + Tools.getDateStr(bean.getTransDate()));
			costType.setText("" + bean.getFee2Name());

			// 判断是否有报销，是否超预算
			if (bean.getIsRbsm() == 1
					&& bean.getBudgetRule() != null
					&& (bean.getBudgetRule().getLastAmount() < (bean
							.getAmount() * bean.getRate()))) {
				// Reached only when the record is reimbursable, has a budget rule, and the rule's
				// remaining amount is below amount times rate. Example: 200 at rate 6.5 gives
				// 1300, so a remaining 1000 shows the amount in red with the budget block, whose
				// three currency labels are fixed to RMB.
				money.setTextColor(Color.parseColor("#ef4949"));
				budgetView.setVisibility(View.VISIBLE);
				organization.setText("" + bean.getBudgetRule().getOrgName());
				budget.setText("" + bean.getBudgetRule().getBudgetAmount());
				used.setText("" + bean.getBudgetRule().getUsedAmount());
				over.setText("" + bean.getBudgetRule().getLastAmount());
				try_budget.setText("" + bean.getBudgetRule().getRuleName());
				period.setText("" + bean.getBudgetRule().getPeriod());
				moneyType1.setText("RMB");
				moneyType2.setText("RMB");
				moneyType3.setText("RMB");
			} else {
				// Covers records that are not reimbursable, have no budget rule, or fit within the
				// remaining budget; the budget block is hidden.
				money.setTextColor(Color.parseColor("#00adef"));
				budgetView.setVisibility(View.GONE);
			}
			// With no attachment path, the image view keeps whatever its layout defines.
			if (!TextUtils.isEmpty(bean.getAthPath())) {
				BitmapUtil
						.dispalyHttpBitmap(photo, bean.getAthPath(), this);
			}
			/*
			 * 特殊字段FieldTypes：费用类型的特殊标识，1:有接送站，3:有出差时间，4：有出差目的地，5：有航班信息，6：有联系电话
			 */
			String fieldTypes = "";
			if (bean.getSpecialFieldTypes() != null
					&& bean.getSpecialFieldTypes().length != 0) {
				// The codes become text such as "[1, 4]", and the checks below test it with
				// contains.
				fieldTypes = Arrays.toString(bean.getSpecialFieldTypes());
			}
			// 航班信息
			if(fieldTypes.contains("5")){
				// Only one of flight number, city or phone fills the shared row, in the priority
				// 5, then 1, then 6; with none of them the row is hidden. For flights the row
				// label is left as the layout sets it.
				trainNumber.setText(bean.getFlyNum());
			}else if(fieldTypes.contains("1")){
				city_or_trainNumber.setText("城市");
				trainNumber.setText(bean.getTransCityName());
			}else if(fieldTypes.contains("6")){
				city_or_trainNumber.setText(R.string.phoneNumber);
				trainNumber.setText(bean.getPhoneNum());
			}else {
				cityOrTrainNumberView.setVisibility(View.GONE);
			}
			// Code 4 fills the from and to cities; otherwise that whole layout is hidden.
			if(fieldTypes.contains("4")){
				startCity.setText(bean.getFromCityName());
				endCity.setText(bean.getToCityName());
			}else{
				layout1.setVisibility(View.GONE);
			}

			if(fieldTypes.contains("3")){
				// Dates are filled only if at least one of them formats to something other than
				// 1970-01-01; when both do, the layout stays visible with its fields untouched.
				if(!Tools.getDateStr(bean.getBeginTime()).equalsIgnoreCase("1970-01-01")||!Tools.getDateStr(bean.getEndTime()).equalsIgnoreCase("1970-01-01")){
					startDate.setText("" + Tools.getDateStr(bean.getBeginTime()));
					endDate.setText("" + Tools.getDateStr(bean.getEndTime()));
				}
			}else{
				layout2.setVisibility(View.GONE);
			}

			// 可报销类型伙伴
							List<ConsumptionBean.Atdn> atdnList = bean.getAtdnList();
							// Partner names are joined with "、", so A and B become "A、B". Partners
							// are shown even without code 2. Code 2 with no partners shows the row
							// with its text untouched, and neither case hides it.
							if (atdnList != null && atdnList.size() > 0) {
								String strAtdn = "";
								for (int i = 0; i < atdnList.size(); i++) {
									ConsumptionBean.Atdn atdn = atdnList.get(i);
									strAtdn += atdn.getAtndsName();
									if (i != atdnList.size() - 1) {
										strAtdn += "、";
									}
								}
								partner.setText(strAtdn);
							} else if (fieldTypes.contains("2")) {
								layout3.setVisibility(View.VISIBLE);
							}else{
								layout3.setVisibility(View.GONE);
							}

			// An empty memo leaves the remark view as the layout defines it.
			if (!TextUtils.isEmpty(bean.getMemo())) {
				remark.setText(bean.getMemo());
			}
			List<ConsumptionBean.ExtField> extFieldValue=bean.getExtFieldValue();
			// Fields with an empty value name are skipped, and each kept field is written as
			// name:value followed by a blank line. The trailing separator is then cut, so Seat 12A
			// and Meal Yes give "Seat:12A\n\nMeal:Yes". If no field is kept, moreDetails is not
			// changed.
			if(extFieldValue!=null&&extFieldValue.size()>0){
				String strFile="";
				for(int i=0;i<extFieldValue.size();i++){
					ConsumptionBean.ExtField extField= extFieldValue.get(i);
					if (!TextUtils.isEmpty(extField.getFieldValueName())){
						strFile+=extField.getFieldName()+":"+extField.getFieldValueName()+"\n\n";
					}
				}
				if(strFile.lastIndexOf("\n\n")!=-1){
					strFile=strFile.substring(0,strFile.lastIndexOf("\n\n"));
					moreDetails.setText(strFile);
				}
			}
		}

	}

	@OnClick({ R.id.photo })
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.photo:
			// The viewer is opened only when an attachment path exists; it gets that path as
			// "url", canEdit false, and a one-item "urls" list built from getImagePath.
			if (!TextUtils.isEmpty(bean.getAthPath())) {
				Intent intent = new Intent(this, ImageShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", bean.getAthPath());
				bundle.putBoolean("canEdit", false);
				ArrayList<String> list = new ArrayList<String>();
				list.add(bean.getImagePath());
				intent.putExtras(bundle);
				intent.putStringArrayListExtra("urls", list);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The screen makes no request, so this callback has nothing to handle.
	 */
	@Override
	public void onResponse(String response, String url) {

	}

}
