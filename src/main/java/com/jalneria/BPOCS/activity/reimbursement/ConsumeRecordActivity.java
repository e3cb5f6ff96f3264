/*
 * Lets the user pick consumption records from a paged server list and return them to the caller.
 * initValues creates an empty adapter, wires pull-to-refresh, and requests the first page. Each
 * successful response advances pageIndex, replaces or appends the adapter data, and drops records
 * the caller already holds in filterList. The confirm button sends the adapter's checked records
 * back as the "list" extra.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.ConsumRecordAdapter;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录
 * */
public class ConsumeRecordActivity extends BaseActivity{
	
	@ViewInject(R.id.recordListview) private ListView recordListview;
	@ViewInject(R.id.sure)private TextView sure;
	
	/**
	 * Next page to request. It is reset to 1 on pull-down and incremented after each successful
	 * response.
	 */
	private int pageIndex=1;
	private PullToRefreshView pullRefresh;
	private ConsumRecordAdapter adapter;
	
	/**
	 * Records the caller already has, read from the "list" extra. Matching records are removed
	 * from each page so they cannot be chosen twice.
	 */
	private List<ConsumptionBean> filterList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record);
		Tools.setTranslucentStatus(this);
		ViewUtils.inject(this);
		UPApplication.getInstance().addActivity(this);
		initTitle();
		title.setText(R.string.select_consumption_record);
		
		initValues();
		
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.addCheck(position);
			}
			
		});
		
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("list", (Serializable) adapter.getCheckList());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		// This assignment comes after initValues has already queued the first request, so it runs
		// before that page's response is handled.
		filterList = (List<ConsumptionBean>) getIntent().getSerializableExtra("list");
		
	}


	private void initValues() {
		
		adapter = new ConsumRecordAdapter(this, new ArrayList<ConsumptionBean>());
		recordListview.setAdapter(adapter);
		
		pullRefresh=(PullToRefreshView)findViewById(R.id.pullRefresh);
		pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header refresh starts over from page 1 and drops earlier checks, because the
				// rows they pointed to are about to be replaced.
				pageIndex=1;
				adapter.getCheckList().clear();
				obtainData();
			}
		});
		pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// A footer refresh requests the current pageIndex, which is already one past the
				// last page loaded.
				obtainData();
			}
		});
		
		obtainData();
		loading();
	}
	
	/**
	 * {pageIndex:页码,viewStatus:状态,pageSize:每页显示条数}
	 * */
	private void obtainData() {
		Map<String, String> map = new HashMap<>();
		// Pages hold 15 records. viewStatus is fixed at "1" for every request.
		map.put("pageIndex", pageIndex+"");
		map.put("viewStatus", "1");
		map.put("pageSize", 15+"");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Expense/Get_Expense_List", this, this, map));
	}


	@Override
	public void onResponse(String response, String tag) {
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				// Incrementing before the check means pageIndex is 2 exactly when page 1 has just
				// arrived. For example, after a header refresh resets it to 1, this response makes
				// it 2 and clears the old rows.
				pageIndex++;
				List<ConsumptionBean> list = ParseModel
						.parseConsumptionBeanList(json.getString("ResultData"));
				if (pageIndex == 2) {
					adapter.getDataSet().clear();
				}
				if (list != null) {
					// Collects each record on this page whose DocEntry equals that of any record
					// in filterList. Removing them afterwards avoids changing the list while it is
					// being walked.
					List<ConsumptionBean> temp=new ArrayList<>();
					for (int i = 0; i < filterList.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
							if (filterList.get(i).getDocEntry()==list.get(j).getDocEntry()) {
								temp.add(list.get(j));
							}
						}
					}
					list.removeAll(temp);
				}
				adapter.addData(list);
			} else if (code == 1) {
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Both refresh indicators are stopped on success, error codes and parse failures
			// alike, so a pull gesture never stays spinning.
			pullRefresh.onFooterRefreshComplete();
			pullRefresh.onHeaderRefreshComplete();
		}
	}

}
