/*
 * Shows the process policy text. It is fetched once in onCreate, using the application-wide token,
 * and written into a TextView when the reply arrives. Each line break is doubled to space out the
 * lines. A second view is revealed when the policy is empty.
 */
package com.jalneria.BPOCS.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程政策
 */
public class ProcessActivity extends BaseActivity {

	@ViewInject(R.id.textview)
	private TextView textView;

	@ViewInject(R.id.textview00)
	private TextView textview00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process);
		ViewUtils.inject(this);
		initTitle();
		UPApplication.getInstance().addActivity(this);
		Tools.setTranslucentStatus(this);
		obtainData();
		initValues();
	}

	private void initValues() {
		title.setText("流程政策");
	}

	private void obtainData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("PID", "2");
		// The token here comes from UPApplication.token, not from the preferences store used by
		// PersonalCenterActivity.
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_Policy", this, this,
				map));// 请求获取流程政策
	}

	@Override
	public void onResponse(String response, String url) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				// The has checks skip missing keys quietly, so getJSONObject and getString do not
				// throw for them.
				if (json.has("ResultData")) {
					JSONObject jsonObject = json.getJSONObject("ResultData");
					if (jsonObject.has("Policy")) {
						// For example, "a\nb" is shown as "a\n\nb".
						textView.setText(
								jsonObject.getString("Policy").replace("\n",
										"\n\n"));
						if ("".equals(jsonObject.getString("Policy"))) {
							// The view is only ever made visible here, never hidden again.
							textview00.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
