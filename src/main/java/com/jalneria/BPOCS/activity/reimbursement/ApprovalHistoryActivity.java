/*
 * Shows a read-only list of approval history entries handed over by the launching screen. onCreate
 * sets up the layout, status bar, view injection and title. initValues then copies the
 * serializable "ahList" extra into the activity's own list and binds it to the ListView through
 * ApprovalHistoryAdapter. No request is made, so onResponse stays empty.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.os.Bundle;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.ApprovalHistoryAdapter;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ApprovalHistoryActivity extends BaseActivity{
	
	@ViewInject(R.id.ahListview)private ListView ahListview;
	
	/**
	 * Starts empty and is filled only from the extra, so a missing or empty list still gives the
	 * adapter a list to show.
	 */
	private List<ApprovalHistroyBean> ahList = new ArrayList<ApprovalHistroyBean>();
	private ApprovalHistoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_history);
		Tools.setTranslucentStatus(this);
		// Injection runs after setContentView so the annotated ListView can be looked up in the
		// inflated layout before initValues uses it.
		ViewUtils.inject(this);
		UPApplication.getInstance().addActivity(this);
		
		initTitle();
		title.setText(R.string.approval_history);
		
		initValues();
		
		
	}


	private void initValues() {
		Bundle b = getIntent().getExtras();
		List<ApprovalHistroyBean> list = (List<ApprovalHistroyBean>) b.getSerializable("ahList");
		if(list!=null&&list.size()>0){
			ahList.addAll(list);
		}
	
		adapter = new ApprovalHistoryAdapter(this, ahList);
		ahListview.setAdapter(adapter);
		
	}


	@Override
	public void onResponse(String response, String tag) {
		
	}
	
}
