/*
 * Lists all expense records page by page in a swipeable list and, on first display, asks the
 * server whether a newer app version exists. obtainData queues the list requests and runs on
 * creation, pull-down, pull-up, a tap on the tips text and a save broadcast. Replies arrive in
 * onResponse, which advances pageIndex and either replaces or appends adapter data. The version
 * reply goes through the same callback and may open an update dialog. pageIndex is the shared
 * state: a refresh resets it to 1 and each successful list reply increments it.
 */
package com.jalneria.BPOCS.activity.consumption.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.adapter.ConsumptionAdapter;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.UserInfoBean;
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
 * 全部
 *
 */
public class AllFragment extends BaseFragment {
	
	private View view;
	private Activity mActivity;
	private TextView tips;

	private SwipeListView allSwip;
	private PullToRefreshView pullRefresh;

	private ConsumptionAdapter adapter;
	private UserInfoBean userInfoBean;
	/**
	 * Page number of the next list request; after a successful reply it is one ahead of the page
	 * just shown.
	 */
	private int pageIndex = 1;
	private int screenWidth;
	
	// 对话框
	private Dialog mCustomDialog;
	private View mWindowView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalneria.bpocs.consumption.save");
		// The receiver re-fetches page 1 whenever a consumption save is broadcast, so this list
		// picks up saved changes.
		mActivity.registerReceiver(receiver = new AllFragmentReceiver(), filter);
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
		loading();
		checkUpdate();
		
		return view;
	}

	private void initViews() {
		allSwip = (SwipeListView) view.findViewById(R.id.allSwip);
		pullRefresh = (PullToRefreshView) view.findViewById(R.id.pullRefresh);
	}

	private void initValues() {
		// Passes the screen width minus 75dp, converted to pixels, as the left offset for swiped
		// rows.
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
				// Pull-up keeps pageIndex as it is, so it asks for the page after the last one
				// loaded.
				obtainData();
			}
		});
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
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
		//查询全部
		map.put("viewStatus", "0");
		map.put("pageSize", "15");
		map.put("token", UPApplication.token); 
		
		// Both requests share the same map and report back to onResponse; only the list reply is
		// parsed there.
		mQueue.add(ParamTools.packParam("/Expense/Get_Expense_List", this, this,
				map));
		
		mQueue.add(ParamTools.packParam("/User/Get_UserInfo",
				this, this, map));
	}
	
	private void checkUpdate() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("platformType", "2");
		mQueue.add(ParamTools.packParam("/General/Get_LastVersion",
				this, this, param));
	}

	@Override
	public void onResponse(String response, String url) {
		// The loading indicator belongs to the list load, so only non-version replies dismiss it,
		// the user-info reply included.
		if (!url.contains("/General/Get_LastVersion")) {
			dismissLoading();
		}

		if (url.contains("/Expense/Get_Expense_List") || url.contains("/General/Get_LastVersion")) {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.optInt("Code");
				if (code == 0) {
					if (url.contains("/General/Get_LastVersion")) {
						JSONObject result = json.getJSONObject("ResultData");
						String versonCode = result.getString("LastVersion");
						String UpdateUrl = result.getString("UpdateUrl");
						int IsMandatory = result.getInt("IsMandatory");
						String curren = Tools.getVersionName(getActivity());
						// This is a plain lexicographic String comparison: current "1.2" against
						// server "1.3" is negative, so the dialog opens.
						if (curren.compareTo(versonCode) < 0) {
							showUpdateWindow(versonCode, UpdateUrl, IsMandatory);
						}
					} else {
						// Incremented before the emptiness check, so pageIndex == 2 below means
						// the reply was for page 1. A refresh requests page 1, success makes it 2
						// and the list is replaced; a following pull-up requests page 2, success
						// makes it 3 and the rows are appended.
						pageIndex++;
						List<ConsumptionBean> list = ParseModel.parseConsumptionBeanList(json.getString("ResultData"));
						if (list == null || list.size() == 0) {
							if (pageIndex == 2) {
								tips.setVisibility(View.VISIBLE);
								tips.setText(R.string.no_approval_form);
								adapter.getDataSet().clear();
								adapter.notifyDataSetChanged();
							}
							// An empty later page only returns; the finally block still ends both
							// refresh animations.
							return;
						}
						tips.setVisibility(View.GONE);
						if (pageIndex == 2) {
							adapter.getDataSet().clear();
						}
						adapter.addData(list);
					}
				} else if (code == 1) {
					toastShow(json.optString("Message"));
					Tools.dealErrorMsg(mActivity);
				} else {
					// Other error codes are toasted unless the message is the server's no-rows
					// text.
					if (!json.optString("Message").contains("返回0条数据")) {
						toastShow(json.optString("Message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				pullRefresh.onFooterRefreshComplete();
				pullRefresh.onHeaderRefreshComplete();
			}
	   }
	}
	
	/**
	 * 广播接收，接收保存消息
	 */
	private class AllFragmentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pageIndex = 1;
			obtainData();
		}
	}
	
	public void showUpdateWindow(String versonCode, final String
			UpdateUrl, final int IsMandatory) {

		LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowView = mLayoutInflater.inflate(R.layout.dialog_delete_item, null);
		// Dialog width is seven-eighths of the screen in integer math, e.g. 1080 / 8 * 7 = 945 px.
		mCustomDialog = Tools.createDialog(getActivity(), mWindowView, screenWidth / 8 * 7, true);

		TextView sure = (TextView) mWindowView.findViewById(R.id.save);
		TextView cancel = (TextView) mWindowView.findViewById(R.id.cancle);
		TextView content = (TextView) mWindowView.findViewById(R.id.takePhoto);

		sure.setText(R.string.updatenow);
		cancel.setText(R.string.donotupdate);
		content.setText(getResources().getString(R.string.updatetips) +
				versonCode);

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Hands the update URL to whatever app handles ACTION_VIEW for it, then closes the
				// dialog.
				Uri content_url = Uri.parse(UpdateUrl);
				intent.setData(content_url);
				startActivity(intent);
				mCustomDialog.dismiss();
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}

		});

		mCustomDialog.show();
	}
}
