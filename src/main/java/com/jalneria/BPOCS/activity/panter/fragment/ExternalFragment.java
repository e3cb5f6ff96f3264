/*
 * Shows the client contact list for the host PanterActivity and lets the user tick entries.
 * onCreateView builds the views, installs an empty ContactAdapter and requests the clients.
 * onResponse sorts the reply by first letter, swaps in a new adapter with entries already in the
 * activity's Atdn list pre-checked, and tells the activity to refresh its selection. The create
 * button opens NewPanterActivity with request code 101, and a returned user is merged into the
 * list in sorted order. The host must be a PanterActivity, because mActivity is cast to it.
 */
package com.jalneria.BPOCS.activity.panter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.fragment.BaseFragment;
import com.jalneria.BPOCS.activity.panter.NewPanterActivity;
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
 * 外部联系人
 *
 */
public class ExternalFragment extends BaseFragment {
	
	private ListView externalListView;
	/**
	 * Set in onAttach and used as the Context for adapters and intents, and as the PanterActivity
	 * in onResponse.
	 */
	private Activity mActivity;
	private View view;
	/**
	 * Replaced wholesale in onResponse; the click listener reads this field on every tap, so it
	 * follows the replacement.
	 */
	private ContactAdapter adapter;
	private Sidebar sidebar;
	private View create;
	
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
		// Reuses the internal-contact layout; the create view is the only difference, made visible
		// in initViews.
		view = inflater.inflate(R.layout.fragment_internal, container, false);
		initViews();
		initValues();
		return view;
	}
	
	private void initViews() {
		externalListView = (ListView) view.findViewById(R.id.internalListView);
		
		create = view.findViewById(R.id.create);
		create.setVisibility(View.VISIBLE);
	}
	
	private void initValues() {
		sidebar = (Sidebar) view.findViewById(R.id.sidebar);
		sidebar.setListView(externalListView);
		adapter = new ContactAdapter(mActivity, R.layout.row_contact, new ArrayList<AtndsUser>());
		externalListView.setAdapter(adapter);
		externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row through whichever adapter is current at tap time.
				adapter.addCheck(position);
			}
		});
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NewPanterActivity.class);
				// Request code 101 is the one onActivityResult checks before reading the returned
				// user.
				startActivityForResult(intent, 101);
			}
		});
		obtainData();
	}
	
	private void obtainData() {
		Map<String, String> map = new HashMap<>();
		map.put("token", UPApplication.token);
		// Only the session token is sent; the reply arrives in onResponse.
		mQueue.add(ParamTools.packParam("/Expense/Get_Attendance_Client", this, this, map));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled result or another request code leaves the list
		// untouched, and data is read only on success.
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			List<AtndsUser> list = adapter.getUserList();
			list.add((AtndsUser)data.getSerializableExtra("user"));
			// Collections.sort is stable, so a new user whose first letter is 'B' lands after the
			// existing 'B' entries, since it was appended last.
			Collections.sort(list, new Comparator<AtndsUser>() {
				@Override
				public int compare(AtndsUser lhs, AtndsUser rhs) {
					return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
				}
			});
			// The sorted list is handed back with addData to refresh the rows.
			adapter.addData(list);
		}
	}
	
	@Override
	public void onResponse(String response, String url) {
		// Dismissed before parsing, so a malformed reply still clears the loading state; a
		// JSONException is only printed.
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				List<AtndsUser> list = ParseModel.parseAtndsUserList(json.getString("ResultData"));
				Collections.sort(list, new Comparator<AtndsUser>() {
					@Override
					public int compare(AtndsUser lhs, AtndsUser rhs) {
						return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
					}
				});
				// A fresh adapter built on the parsed list replaces the one from initValues; its
				// checked list starts from the pre-checks below.
				adapter = new ContactAdapter(mActivity, R.layout.row_contact, list);
				List<ConsumptionBean.Atdn> atdns = ((PanterActivity)mActivity).getAtdns();
				if (atdns != null) {
					for (ConsumptionBean.Atdn a : atdns) {
						for (AtndsUser u : list) {
							// A client is pre-checked when its ClientID matches an Atdn entry; it
							// is added once per matching entry, so duplicate ClientIDs in atdns
							// add it more than once.
							if (u.getClientID() == a.getClientID()) {
								adapter.getCheckedList().add(u);
							}
						}
					}
				}
				externalListView.setAdapter(adapter);
				((PanterActivity)mActivity).notifyChooseChange();
			} else if (code == 1) {
				// Code 1 shows the server message and then calls Tools.dealErrorMsg; any other
				// non-zero code only shows the message.
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(mActivity);
			} else {
				toastShow(json.optString("Message"));
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the host read the current selection after the data load has swapped adapters.
	 */
	public ContactAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ContactAdapter adapter) {
		this.adapter = adapter;
	}

}
