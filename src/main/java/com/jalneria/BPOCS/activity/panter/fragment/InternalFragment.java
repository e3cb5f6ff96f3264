/*
 * Loads the company user list for the host PanterActivity and lets the user tick entries.
 * onCreateView installs an empty ContactAdapter and requests the users. onResponse sorts them by
 * first letter, builds a new adapter with users already in the activity's Atdn list pre-checked,
 * and notifies the activity. Row taps are ignored while the activity's tag is 2, and mActivity
 * must be a PanterActivity.
 */
package com.jalneria.BPOCS.activity.panter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.adapter.ContactAdapter;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部联系人
 *
 */
public class InternalFragment extends BaseFragment {
	
	private ListView internalListView;
	private Activity mActivity;
	private View view;
	private ContactAdapter adapter;
	private Sidebar sidebar;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_internal, container, false);
		initViews();
		initValues();
		return view;
	}
	
	private void initViews() {
		internalListView = (ListView) view.findViewById(R.id.internalListView);
		// The listener reads the adapter field on each tap, so once data arrives it uses the
		// adapter installed by onResponse.
		internalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the host's getTag() returns 2 the list is read-only; any other value lets a
				// tap change the checks.
				if (((PanterActivity)mActivity).getTag() != 2) {
					adapter.addCheck(position);
				}
			}
		});
	}
	
	private void initValues() {
		sidebar = (Sidebar) view.findViewById(R.id.sidebar);
		sidebar.setListView(internalListView);
		adapter = new ContactAdapter(mActivity, R.layout.row_contact, new ArrayList<AtndsUser>());
		internalListView.setAdapter(adapter);
		obtainData();
	}
	
	private void obtainData() {
		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", "0");
		// Requests page index 0 with a page size of 100; no later page is ever requested.
		map.put("pageSize", "100");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_User_List", this, this, map));
	}
	
	@Override
	public void onResponse(String response, String url) {
		// Dismissed first, so a failed parse still clears the loading state.
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				List<AtndsUser> list = ParseModel.parseAtndsUserList(json.getString("ResultData"));
				// Sorted before the adapter is built, so the rows follow first-letter order; the
				// stable sort keeps ties in server order.
				Collections.sort(list, new Comparator<AtndsUser>() {
					@Override
					public int compare(AtndsUser lhs, AtndsUser rhs) {
						return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
					}
				});
				// Replaces the empty adapter from initValues; getAdapter returns this one
				// afterwards.
				adapter = new ContactAdapter(mActivity, R.layout.row_contact, list);
				List<ConsumptionBean.Atdn> atdns = ((PanterActivity)mActivity).getAtdns();
				if (atdns != null) {
					for (ConsumptionBean.Atdn a : atdns) {
						for (AtndsUser u : list) {
							// Internal entries (ClientID 0) are matched on UserID against
							// AtndsUserID; an external entry carries its ClientID there.
							if (a.getClientID() == 0 && u.getUserID() == a.getAtndsUserID()) {
								// A user is added once per matching Atdn entry, so duplicate
								// entries add it again.
								adapter.getCheckedList().add(u);
							}
						}
					}
				}
				internalListView.setAdapter(adapter);
				((PanterActivity)mActivity).notifyChooseChange();
			} else if (code == 1) {
				// Code 1 also calls Tools.dealErrorMsg after the toast; other codes only show the
				// toast.
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(mActivity);
			} else {
				toastShow(json.optString("Message"));
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ContactAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ContactAdapter adapter) {
		this.adapter = adapter;
	}

}
