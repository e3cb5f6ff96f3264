/*
 * Shows whether a top-up payment succeeded, driven by the flag extra and an optional reason.
 * continueRecharge simply closes the screen, while back also broadcasts the RechargeAction intent
 * before closing. onResponse is empty because this screen issues no requests.
 */
package com.jalneria.BPOCS.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付结果界面
 * 
 */
public class PayResultActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.recharge)
	private TextView recharge;
	@ViewInject(R.id.continueRecharge)
	private Button continueRecharge;
	@ViewInject(R.id.resultSuccess)
	private TextView resultSuccess;
	@ViewInject(R.id.resultFailure)
	private TextView resultFailure;
	@ViewInject(R.id.tips)
	private TextView tips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		ViewUtils.inject(this);
		Tools.setTranslucentStatus(this);
		initTitle();
		title.setText(R.string.recharge_center);
		UPApplication.getInstance().addActivity(this);
		
		continueRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast goes out before finish, so receivers registered for this action
				// hear of it as the screen closes.
				sendBroadcast(new Intent().setAction("com.jalneria.bpocs.reim.RechargeAction"));
				finish();
			}
		});
		
		// A missing flag defaults to false and shows the failure view; only an explicit true keeps
		// the success layout.
		boolean flag = getIntent().getBooleanExtra("flag", false);
		if (!flag) {
			resultFailure.setVisibility(View.VISIBLE);
			resultSuccess.setVisibility(View.GONE);
			// Shows the reason extra; when it is absent, getStringExtra gives null and the tips
			// text ends up empty.
			tips.setText(getIntent().getStringExtra("reason"));
		}
	}

	@Override
	public void onResponse(String response, String url) {
	}

}
