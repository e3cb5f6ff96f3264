/*
 * Shows a paged list of projects (tag 1) or cost centers (any other tag), lets the user check
 * entries, and returns the checked ones as "list" when the confirm view is clicked. initValues
 * reads the total amount "count", the editable flag and any earlier selection from the intent,
 * builds the matching adapter, and requests the first page. Each successful response advances
 * pageIndex and, on the first page, replaces the adapter's data. It then restores the amount or
 * percentage split of entries found in the earlier selection and checks them.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.CostCenterAdapter;
import com.jalneria.BPOCS.adapter.ProjectCenterAdapter;
import com.jalneria.BPOCS.bean.ReimbursementBean.CostCenter;
import com.jalneria.BPOCS.bean.ReimbursementBean.Project;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目中心和成本中心界面
 */

public class ProjectCenterActivity extends BaseActivity {
	@ViewInject(R.id.projectListview)
	private ListView projectListview;

	@ViewInject(R.id.sure)
	private TextView sure;
	@ViewInject(R.id.total_money)
	private TextView total_money;
	@ViewInject(R.id.money_type)
	private TextView money_type;
	@ViewInject(R.id.view)
	private TextView view;
	@ViewInject(R.id.cost_center_money)
	private TextView cost_center_money;

	private ProjectCenterAdapter adapter1;
	private CostCenterAdapter adapter2;
	private List<Project> list1;
	private List<CostCenter> list2;

	/**
	 * pageIndex starts at 1 and is advanced on every successful response, so a value of 2 marks
	 * the first page. tag selects project or cost-center mode.
	 */
	private int pageIndex = 1, pageSize = 100, tag;
	private double count;// 本次总金额
	private boolean isUpdate = true;
	/**
	 * Formats displayed amounts with two decimals using the default locale's symbols.
	 */
	DecimalFormat df2 = new DecimalFormat("0.00");

	/**
	 * Shows c with two decimals; for example, 12.5 is shown as "12.50".
	 */
	public void setMoney(double c) {
		cost_center_money.setText(df2.format(c));
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_center);
		Tools.setTranslucentStatus(this);
		UPApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		initTitle();
		initValues();
		projectListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions reach addCheck only when isUpdate is true; the caller can pass
				// "isUpdate" false to make the list read-only.
				if (isUpdate) {
					if (tag == 1) {
						adapter1.addCheck(position);
					} else {
						adapter2.addCheck(position);
					}
				}
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns the checked entries from the adapter for the current mode, with
				// RESULT_OK.
				if (tag == 1) {
					intent.putExtra("list", (Serializable) adapter1.getCheckList());
				} else {
					intent.putExtra("list", (Serializable) adapter2.getCheckList());
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initValues() {
		Bundle bundle = getIntent().getExtras();
		tag = bundle.getInt("tag");
		isUpdate = bundle.getBoolean("isUpdate", true);
		// "count" arrives as a string: null or empty gives 0, and any other value goes through
		// Double.parseDouble.
		if (bundle.getString("count") != null && !"".equals(bundle.getString("count"))) {
			count = Double.parseDouble(bundle.getString("count"));
		} else {
			count = 0;
		}
		cost_center_money.setText(Tools.stringByFormat(count));
		total_money.setText(Tools.stringByFormat(count));
		if (tag == 1) {
			title.setText(R.string.project_center);
			view.setText("待指定项目中心金额");
			adapter1 = new ProjectCenterAdapter(this, new ArrayList<Project>(), count);
			projectListview.setAdapter(adapter1);
			// The earlier selection is kept and matched by code as each page arrives.
			Serializable s = getIntent().getSerializableExtra("list");
			if (s != null) {
				list1 = (List<Project>) s;
			}
		} else {
			title.setText(R.string.cost_center);
			view.setText("待指定成本中心金额");
			adapter2 = new CostCenterAdapter(this, new ArrayList<CostCenter>(), count);
			projectListview.setAdapter(adapter2);
			Serializable s = getIntent().getSerializableExtra("list");
			if (s != null) {
				list2 = (List<CostCenter>) s;
			}
		}
		obtainData();
		loading();
	}

	public void obtainData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UPApplication.token);
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		mQueue.add(ParamTools.packParam(tag == 1 ? "/APPInterface/Get_Project_List" : "/APPInterface/Get_Costcenter_List", this, this, map));
		loading();
	}

	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			// its text is parsed back, so the decimal point stays a dot in every locale
			DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			if (code == 0) {
				// pageIndex is advanced before the data is handled, so the first page is seen here
				// as 2.
				pageIndex++;
				if (url.contains("/APPInterface/Get_Project_List")) {
					List<Project> list = ParseModel.parseProjectList(json.getString("ResultData"));
					if (list != null) {
						// Only the first page clears the adapter, so later pages are appended.
						if (pageIndex == 2) {
							adapter1.getDataSet().clear();
						}
						adapter1.addData(list);
						if (list1 != null) {
							// Each earlier entry with the same code is copied onto the new entry.
							// With split type 1, the amount is recomputed from the current total
							// and the stored percentage; for example, count 250 and rate 12 give
							// 30.00. Otherwise the earlier fixed amount is kept. The entry is then
							// checked at its position in this page.
							for (Project p1 : list1) {
								for (Project p : list) {
									if (p1.getPrjCode().equals(p.getPrjCode())) {
										if (p1.getSplitType() == 1) {
											p.setAmount(Double.parseDouble(df2.format(count * p1.getRate() / 100)));
											p.setRate(p1.getRate());
											p.setSplitType(1);
											p.setEdited(true);
										} else {
											p.setAmount(p1.getAmount());
											p.setSplitType(0);
											p.setEdited(true);
										}
										adapter1.addCheck(list.indexOf(p));
									}
								}
							}
						}
					}
				} else {
					List<CostCenter> list = ParseModel.parseCostCenterList(json.getString("ResultData"));
					if (list != null) {
						if (pageIndex == 2) {
							adapter2.getDataSet().clear();
						}
						adapter2.addData(list);
						if (list2 != null) {
							for (CostCenter p1 : list2) {
								for (CostCenter p : list) {
									// Cost centers are matched by CCCode and restored the same way
									// as projects.
									if (p1.getCCCode().equals(p.getCCCode())) {
										if (p1.getSplitType() == 1) {
											p.setAmount(Double.parseDouble(df2.format(count * p1.getRate() / 100)));
											p.setRate(p1.getRate());
											p.setSplitType(1);
											p.setEdited(true);
										} else {
											p.setAmount(p1.getAmount());
											p.setSplitType(0);
											p.setEdited(true);
										}
										adapter2.addCheck(list.indexOf(p));
									}
								}
							}
						}
					}
				}
			} else if (code == 1) {
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
