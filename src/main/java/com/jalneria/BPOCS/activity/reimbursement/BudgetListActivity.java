/*
 * Shows the cost budget entries a caller passes in. After the usual layout, injection and title
 * setup, initValues reads the serializable "list" extra of ReimbursementBean.Budget items and
 * gives it to BudgetListAdapter for the ListView.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.os.Bundle;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.BudgetListAdapter;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class BudgetListActivity extends BaseActivity{
	
	@ViewInject(R.id.budgetListView)private ListView budgetListView;
	
	private BudgetListAdapter adapter;
	private List<ReimbursementBean.Budget> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_list);
		Tools.setTranslucentStatus(this);
		ViewUtils.inject(this);
		UPApplication.getInstance().addActivity(this);
		initTitle();
		title.setText(R.string.cost_budget);
		
		initValues();
	}
	
	private void initValues() {
		
		Bundle b = getIntent().getExtras();
		// The deserialized list goes to the adapter as is, with no null or empty check, unlike the
		// approval history screen.
		list = (List<ReimbursementBean.Budget>) b.getSerializable("list");
		adapter=new BudgetListAdapter(this, list);
		budgetListView.setAdapter(adapter);
		
	}

	/**
	 * This screen sends no request, so the network callback has nothing to handle.
	 */
	@Override
	public void onResponse(String response, String tag) {
		
	}
	

}
