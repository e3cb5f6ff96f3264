/*
 * Lists the expense records queried with viewStatus 1, fifteen per page, in a swipeable list with
 * pull-to-refresh. onCreateView builds the adapter and listeners and sends the first request.
 * Pull-down, taps on the tips text and the save broadcast reset pageIndex to 1 and refetch, while
 * pull-up fetches the next page. onResponse parses each reply, advances pageIndex on success and
 * either replaces or extends the adapter data.
 */
package com.jalneria.BPOCS.activity.consumption.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.adapter.ConsumptionAdapter;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.PullToRefreshView;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未报销
 *
 */
public class NoReimbursementFragment extends BaseFragment {
	
	private View view;
	private Activity mActivity;
	private TextView tips;

	private SwipeListView allSwip;
	private PullToRefreshView pullRefresh;

	private ConsumptionAdapter adapter;
	/**
	 * Next page to request; a successful reply leaves it one past the page just shown.
	 */
	private int pageIndex = 1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.consumption.save");
		// Refreshes from page 1 each time the consumption-save action is broadcast.
		mActivity.registerReceiver(receiver = new NoReimbursementFragmentReceiver(),
				filter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fagment_all, container, false);
		
		initViews();
		initValues();
		obtainData();
		// Shows the loading indicator that the first onResponse call dismisses.
		loading();
		
		return view;
	}

	private void initViews() {
		allSwip = (SwipeListView) view.findViewById(R.id.allSwip); 
		pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);
	}

	private void initValues() {
		allSwip.setOffsetLeft(mActivity.getResources().getDisplayMetrics().widthPixels -
				Tools.dip2px(mActivity, 75));
		adapter = new ConsumptionAdapter(mActivity, new ArrayList<ConsumptionBean>(), allSwip);
		allSwip.setAdapter(adapter);
		pageIndex = 1;
		
		pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				obtainData();
			}
		});
		pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// No reset here: the request uses the pageIndex left by the last successful reply.
				obtainData();
			}
		});
			
		tips = (TextView) view.findViewById(R.id.tips);
		tips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex = 1;
				obtainData();
				loading();
			}
		});
	}
	
	private void obtainData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "" + pageIndex);
		//查询未报销
		map.put("viewStatus", "1");
		map.put("pageSize", "15");
		map.put("token", UPApplication.token); 
		
		mQueue.add(ParamTools.packParam("/Expense/Get_Expense_List", this, this,
				map));
	}

	@Override
	public void onResponse(String response, String url) {
		// Dismissed on every reply, success or error.
		dismissLoading();

		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				// Counted before the empty check, so pageIndex == 2 marks a first-page reply. An
				// empty first page shows the tips text and clears old rows, a non-empty one
				// replaces them, and any later page is appended.
				pageIndex++;
				List<ConsumptionBean> list = ParseModel.parseConsumptionBeanList(json.getString("ResultData"));
				if (list == null || list.size() == 0) {
					if (pageIndex == 2) {
						tips.setVisibility(View.VISIBLE);
						tips.setText(R.string.no_approval_form);
						adapter.getDataSet().clear();
						adapter.notifyDataSetChanged();
					}
					// Returning inside try still runs finally, which stops both refresh
					// animations.
					return;
				}
				tips.setVisibility(View.GONE);
				if (pageIndex == 2) {
					adapter.getDataSet().clear();
				}
				adapter.addData(list);
			} else if (code == 1) {
				toastShow(json.optString("Message"));
				// Code 1 shows the server message and then hands over to Tools.dealErrorMsg.
				Tools.dealErrorMsg(mActivity);
			} else {
				// Other codes are toasted unless the message is the server's no-rows text.
				if (!json.optString("Message").contains("返回0条数据")) {
					toastShow(json.optString("Message"));
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; the list keeps its current rows.
			e.printStackTrace();
		} finally {
			pullRefresh.onFooterRefreshComplete();
			pullRefresh.onHeaderRefreshComplete();
		}
	}
	
	/**
	 * 广播接收，接收保存消息
	 */
	private class NoReimbursementFragmentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pageIndex = 1;
			obtainData();
		}
	}
}
