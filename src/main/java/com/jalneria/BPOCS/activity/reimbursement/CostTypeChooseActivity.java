/*
 * Lets the user pick a fee category and then a subtype within it, and returns that choice to the
 * caller through setResult together with the extra fields the subtype requires. The category list
 * is loaded first. Its response chooses which category to show (the "typeCode1" extra, or the
 * first entry) and requests that category's subtypes. On automatic loads only, the subtype
 * response calls logic(), which checks the "typeCode" subtype and refills its fields from the
 * caller's extras. Results from other screens arrive in onActivityResult and are written into the
 * adapter's views and into startDate, endDate, list and strPartner, which finishMe() reads. Both
 * the back key and the title's back button end in finishMe(), so leaving always sets RESULT_OK.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.BigFeedAdapter;
import com.jalneria.BPOCS.adapter.SmallFeedAdapter;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.ConsumptionBean.Atdn;
import com.jalneria.BPOCS.bean.FeedBigBean;
import com.jalneria.BPOCS.bean.FeedSmallBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CostTypeChooseActivity extends BaseActivity {
	@ViewInject(R.id.bigFeedListView)
	private ListView bigFeedListView;
	@ViewInject(R.id.smallFeedListView)
	private ListView smallFeedListView;

	private BigFeedAdapter bigAdapter;
	private SmallFeedAdapter smallAdapter;

	private String feed1Code;  //大分类代码
	private String feed2Code;  //	小分类代码

	/**
	 * startDate and endDate hold epoch milliseconds as strings when set by onActivityResult; when
	 * restoring, they hold whatever the caller passed.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Partners chosen for the subtype; strPartner holds their names joined with "、" and is sent
	 * back as "panterStr".
	 */
	private List<AtndsUser> list;
	private String strPartner = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_cost_type);
		ViewUtils.inject(this);
		Tools.setTranslucentStatus(this);
		UPApplication.getInstance().addActivity(this);
		initTitle();
		title.setText(R.string.cost_type);
		back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finishMe();
			}
		});

		// The subtype adapter exists from the start, even while empty, because onActivityResult
		// and finishMe() use its views and check position; the category adapter is only built when
		// its response arrives.
		smallAdapter = new SmallFeedAdapter(this, new ArrayList<FeedSmallBean>());
		smallFeedListView.setAdapter(smallAdapter);

		bigFeedListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A manual category click switches off the one-time restore, so the new subtype
				// list is not matched against the caller's codes. Clearing the subtype check means
				// finishMe() returns only the flag until a subtype is checked again.
				needLogic = false;
				bigAdapter.setCheckPosition(position);
				bigAdapter.notifyDataSetChanged();
				smallAdapter.setCheckPosition(-1);
				obtainSmallTypeList(bigAdapter.getItem(position).getFee1Code());
			}
		});
		// A missing extra reads as 0 and becomes "0", which onResponse and logic() treat as no
		// preselection; for example, typeCode 203 becomes "203".
		feed2Code = getIntent().getIntExtra("typeCode", 0) + "";
		feed1Code = getIntent().getIntExtra("typeCode1", 0) + "";
		obtainBigTypeList();
	}

	public void obtainBigTypeList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_Fee1List", this, this, map));
	}

	public void obtainSmallTypeList(int feed1Code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UPApplication.token);
		map.put("fee1Code", feed1Code + "");
		mQueue.add(ParamTools.packParam("/APPInterface/Get_Expensetype_List", this, this, map));
	}

	public void obtainSmallSpicalList(String feed2Code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UPApplication.token);
		map.put("fee1Code", feed2Code);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_SpecialFieldList", this, this, map));
	}

	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				if (url.contains("/APPInterface/Get_Fee1List")) {
					List<FeedBigBean> list = ParseModel.parseFeedBigList(json.getString("ResultData"));
					bigAdapter = new BigFeedAdapter(this, list);
					bigFeedListView.setAdapter(bigAdapter);
					
					// With "0", the first category's subtypes are loaded but no category is
					// checked. Otherwise the category with the matching code is checked, falling
					// back to index 0 when none matches; for example, "5" against codes [3,5,7]
					// gives itemTag 1.
					if (feed1Code.equals("0")) {
						if (list != null && list.size() > 0) {
							FeedBigBean  f = list.get(0);
							obtainSmallTypeList(f.getFee1Code());
						}
					}else{
						if (list != null && list.size() > 0) {
							int itemTag = 0;
							for (int i = 0; i < list.size(); i++) {
								if (feed1Code.equals(list.get(i).getFee1Code() + "")) {
									itemTag = i; 
									break;
								}
							}	
								bigAdapter.setCheckPosition(itemTag);
								bigAdapter.notifyDataSetChanged();
								obtainSmallTypeList(list.get(itemTag).getFee1Code());
						}
					}
				} else if (url.contains("/APPInterface/Get_Expensetype_List")) {
					List<FeedSmallBean> list = ParseModel.parseFeedSmallList(json.getString("ResultData"));
					smallAdapter.setDataSet(list);
					// needLogic stays true until the user clicks a category, so only automatic
					// loads restore the caller's subtype.
					if (needLogic) {
						logic();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				if (data != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					try {
						// Month and day are not zero-padded (for example "2016-3-7"), which
						// SimpleDateFormat still parses. Missing extras default to year 2016,
						// month 1, day 1. The millisecond value uses the device time zone.
						String dateStr = data.getIntExtra("year", 2016) + "-" + data.getIntExtra("month", 1) + "-" + data.getIntExtra("date", 1);
						Date dt2 = sdf.parse(dateStr);
						startDate = dt2.getTime() + "";
						smallAdapter.startDate.setText(dateStr);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
				break;
			case 102:
				if (data != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						String dateStr = data.getIntExtra("year", 2016) + "-" + data.getIntExtra("month", 1) + "-" + data.getIntExtra("date", 1);
						Date dt2 = sdf.parse(dateStr);
						endDate = dt2.getTime() + "";
						smallAdapter.endDate.setText(dateStr);

					} catch (ParseException e2) {
						e2.printStackTrace();
					}
				}

				break;
			case 108:
				if (data != null) {
					list = (List<AtndsUser>) data.getSerializableExtra("list");
					if (list != null) {
						String str = "";
						// Each entry contributes its client name when getClientID() > 0, otherwise
						// its user name, followed by "、". The trailing separator is cut below, so
						// users A and B give "A、B", and an empty list gives "".
						for (AtndsUser user : list) {
							if (user.getClientID() > 0) {
								str += user.getClientName() + "、";
							} else {
								str += user.getUserName() + "、";
							}
						}
						if (str.length() > 0) {
							// The view shows the name string passed through Tools.getText, while
							// strPartner keeps the raw joined names.
							smallAdapter.partner.setText(Tools.getText(str.substring(0, str.length() - 1)));
							strPartner = str.substring(0, str.length() - 1);

						} else {
							smallAdapter.partner.setText(str);
							strPartner = str;
						}
					}
				}
				break;
			case 109:
				if (data != null) {
					smallAdapter.city.setText(data.getStringExtra("city"));
				}
				break;
			case 110:
				if (data != null) {
					smallAdapter.startCity.setText(data.getStringExtra("city"));
				}
				break;
			case 111:
				if (data != null) {
					smallAdapter.endCity.setText(data.getStringExtra("city"));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		// The back key goes through finishMe() so the caller always receives a result; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishMe();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * After this call, finishMe() sends null dates, no partner data and an empty partner string.
	 */
	public void clearValue() {
		startDate = null;
		endDate = null;
		list = null;
		strPartner = "";
	}

	public void finishMe() {
		Intent intent = new Intent();
		// -1 means no subtype is checked, and the caller then receives only flag=true.
		if (smallAdapter.getCheckPosition() == -1) {
			intent.putExtra("flag", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Each optional field is filled only when the subtype marks it "Y"; otherwise it is
			// sent as an empty string, so the key is always present.
			FeedSmallBean bean = smallAdapter.getItem(smallAdapter.getCheckPosition());
			/* 所需使用的数据 关于 城市 */
			if ("Y".equals(bean.getCityMust())) {
				String city = smallAdapter.city.getText().toString();
				intent.putExtra("city", city);
			} else {
				intent.putExtra("city", "");
			}

			/* 所需使用的数据 关于 同伴 */
			if ("Y".equals(bean.getPanterMust())) {
				if (list != null) {
					// Partner data is sent only when a list exists and the partner view shows
					// text; "panterData" is added only in that case.
					if (!Tools.isNull(smallAdapter.partner.getText().toString())) {
						intent.putExtra("panterStr", strPartner);
						intent.putExtra("panterData", (Serializable) list);
					} else {
						intent.putExtra("panterStr", "");
					}
				} else {
					intent.putExtra("panterStr", "");
				}
			} else {
				intent.putExtra("panterStr", "");
			}
			/* 费用代码为 203 时总是带上次数 */
			if (Integer.parseInt(bean.getFee2Code()) == 203) {
				String trainNumber = smallAdapter.trainNumber.getText().toString();
				intent.putExtra("trainNumber", trainNumber);
			} else if ("Y".equals(bean.getTrainNumberMust())) {
				String trainNumber = smallAdapter.trainNumber.getText().toString();
				intent.putExtra("trainNumber", trainNumber);
			} else {
				intent.putExtra("trainNumber", "");
			}
			/* 所需使用的数据 关于 起始城市 */
			if ("Y".equals(bean.getStartAndEndCtyMust())) {
				String startCity = smallAdapter.startCity.getText().toString();
				String endCity = smallAdapter.endCity.getText().toString();
				intent.putExtra("startCity", startCity);
				intent.putExtra("endCity", endCity);
			} else {
				intent.putExtra("startCity", "");
				intent.putExtra("endCity", "");
			}
			/* 所需使用的数据 关于 起始时间和结束时间 */
			if ("Y".equals(bean.getStartAndEndDateMust())) {
				// These dates are null if none was picked and none was restored.
				intent.putExtra("startDate", startDate);
				intent.putExtra("endDate", endDate);
			} else {
				intent.putExtra("startDate", "");
				intent.putExtra("endDate", "");
			}
			intent.putExtra("typeCode", bean.getFee2Code());
			intent.putExtra("typeCode1", bean.getFee1Code());
			intent.putExtra("typeName", bean.getFee2Name());
			intent.putExtra("SpecialFieldTypes", bean.getSpecialFieldTypes());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public List<AtndsUser> getList() {
		return list;
	}

	public void setList(List<AtndsUser> list) {
		this.list = list;
	}

	private boolean needLogic = true;

	/**
	 * Returns at once when either code is "0". Otherwise it checks the first subtype whose code
	 * equals feed2Code and requests that subtype's special fields. logicVaule() runs even when no
	 * subtype matched.
	 */
	public void logic() {
		/* 就是为了 跳转到指定位置 */
		if (feed2Code.equals("0") || feed1Code.equals("0")) {
			return;
		}
		for (int i = 0; i < smallAdapter.getDataSet().size(); i++) {
			if (feed2Code.equals(smallAdapter.getDataSet().get(i).getFee2Code())) {
				smallAdapter.setCheckPosition(i);
				obtainSmallSpicalList(feed2Code);
				break;
			}
		}
		logicVaule();
	}

	public void logicVaule() {

		if (feed2Code.equals("0") || feed1Code.equals("0")) {
			return;
		}
		// The fill runs 200 ms after this call rather than immediately; it reads the caller's
		// extras and writes into the adapter's views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startDate = getIntent().getStringExtra("startDate");
				endDate = getIntent().getStringExtra("endDate");
				Serializable s = getIntent().getSerializableExtra("panterData");
				if (s != null) {
					// Each Atdn becomes an AtndsUser: entries with getClientID() > 0 copy into the
					// client fields, and all others into the user fields. This rebuilds list, so
					// finishMe() can send it back as "panterData".
					List<Atdn> atdns = (List<ConsumptionBean.Atdn>) s;
					list = new ArrayList<AtndsUser>();
					for (Atdn a : atdns) {
						if (a.getClientID() > 0) {
							AtndsUser user = new AtndsUser();
							user.setClientID(a.getClientID());
							user.setClientCompany(a.getCompany());
							user.setClientDept(a.getDeptName());
							user.setClientEmail(a.getEmail());
							user.setClientName(a.getAtndsName());
							list.add(user);
						} else {
							AtndsUser user = new AtndsUser();
							user.setUserID(a.getAtndsUserID());
							user.setCompany(a.getCompany());
							user.setDeptName(a.getDeptName());
							user.setEmail(a.getEmail());
							user.setUserName(a.getAtndsName());
							list.add(user);
						}
					}
				}
				smallAdapter.city.setText(getIntent().getStringExtra("city"));
				smallAdapter.endCity.setText(getIntent().getStringExtra("endCity"));
				smallAdapter.startCity.setText(getIntent().getStringExtra("startCity"));
				smallAdapter.trainNumber.setText(getIntent().getStringExtra("trainNumber"));
				// Dates are shown only when non-empty, formatted by Tools.getDateStr from the
				// stored value.
				if (!Tools.isNull(startDate)) {
					smallAdapter.startDate.setText(Tools.getDateStr(startDate));
				}

				if (!Tools.isNull(endDate)) {
					smallAdapter.endDate.setText(Tools.getDateStr(endDate));
				}
				if (list != null) {
					String str = "";
					for (AtndsUser user : list) {
						if (user.getClientID() > 0) {
							str += user.getClientName() + "、";
						} else {
							str += user.getUserName() + "、";
						}
					}
					if (str.length() > 0) {
						smallAdapter.partner.setText(str.substring(0, str.length() - 1));
					} else {
						smallAdapter.partner.setText(str);
					}
				}

			}
		}, 200);

	}
}
