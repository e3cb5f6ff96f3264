/*
 * Lists reimbursements page by page from "/ERbsm/Get_Reimbursement_List", asking for status "0"
 * and 15 rows per request. obtainData queues a request built from the shared pageIndex.
 * onResponse, called back with the reply, advances pageIndex and then either replaces or extends
 * the adapter's rows. A header pull, a tap on the tips text or a save broadcast restarts from page
 * 1, a footer pull asks for the page pageIndex holds, and tapping a row opens
 * ReimbursementDetailActivity.
 */
package com.jalneria.BPOCS.activity.reimbursement.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.adapter.ReimbursementAdapter;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllReimFragment extends BaseFragment {

	/**
	 * Page the next request asks for; only a successful reply raises it, so after page 1 loads it
	 * holds 2.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;

	private ListView reimListView;
	private ReimbursementAdapter adapter;
	private PullToRefreshView pullRefresh;
	private Activity mActivity;
	private TextView tips;
	private View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here, before onCreateView runs, so initValues and the row click handler can use it.
		this.mActivity = activity;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalneria.bpocs.reim.save");
		// Any "com.jalneria.bpocs.reim.save" broadcast makes this list reload from page 1.
		mActivity.registerReceiver(receiver = new ApprovadFragmentReceiver(), filter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fagment_all_reim, container, false);
		// initViews must come first, since initValues and onResponse use the views it looks up.
		initViews();
		initValues();
		return view;
	}

	private void initViews() {
		reimListView = (ListView) view.findViewById(R.id.reimListView);
		pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);
		reimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity,
						ReimbursementDetailActivity.class);
				intent.putExtra("id", adapter.getItem(position).getDocEntry());
				startActivity(intent);
			}

		});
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
				// No reset: pageIndex already points one past the last page received, so this
				// request appends the next page.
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

	private void initValues() {

		adapter = new ReimbursementAdapter(mActivity,
				new ArrayList<ReimbursementBean>());
		reimListView.setAdapter(adapter);
		pageIndex = 1;

		obtainData();
		loading();
	}

	private void obtainData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "" + pageIndex);
		map.put("status", "0");
		map.put("pageSize", "" + pageSize);
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam(
				"/ERbsm/Get_Reimbursement_List", this, this, map));
	}

	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			int returnCode = json.optInt("Code");
			if (returnCode == 0) {
				// Raised before the list is checked, so pageIndex == 2 below means the reply was
				// for page 1: a header pull sends 1, the reply makes it 2, and the old rows are
				// cleared and replaced.
				pageIndex++;
				List<ReimbursementBean> list = ParseModel
						.parseReimbursementBeanList(json.getString("ResultData"));
				if (list == null || list.size() == 0) {
					// An empty first page clears the rows and shows the no_approval_form text; an
					// empty later page keeps the rows, while pageIndex has still moved on.
					if (pageIndex == 2) {
						tips.setVisibility(View.VISIBLE);
						tips.setText(R.string.no_approval_form);
						adapter.getDataSet().clear();
						adapter.notifyDataSetChanged();
					}
					return;
				}
				tips.setVisibility(View.GONE);
				if (pageIndex == 2) {
					adapter.getDataSet().clear();
				}
				adapter.addData(list);
			} else if (returnCode == 1) {
				toastShow(json.optString("Message"));
				// Code 1 also passes the activity to Tools.dealErrorMsg; other nonzero codes only
				// show the message.
				Tools.dealErrorMsg(mActivity);
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, the early return included, so whichever pull started the request
			// is finished.
			pullRefresh.onFooterRefreshComplete();
			pullRefresh.onHeaderRefreshComplete();
		}
	}

	private class ApprovadFragmentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pageIndex = 1;
			obtainData();
		}

	}
}
