/*
 * Phone recharge screen. The grid starts with fixed placeholder denominations, and each time the
 * number field holds 11 digits (spaces ignored) it queries /Recharge/phoneQueryAll with the shared
 * token. onResponse swaps in the returned list. The adapter's chooseAble flag gates both grid taps
 * and the next button, which passes the checked bean and the typed number to PayMethodActivity;
 * any other length clears chooseAble again.
 */
package com.jalneria.BPOCS.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.RechargeAdapter;
import com.jalneria.BPOCS.bean.RechargeBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机充值: a complete phone number fetches the denominations with their prices for it; the
 * picked one goes on to the payment screen.
 */
public class RechargeActivity extends BaseActivity {

	/**
	 * Face values for the placeholder rows shown before any query answer.
	 */
	private static final int[] DENOMINATIONS = { 10, 20, 30, 50, 100, 300 };

	@ViewInject(R.id.phoneNumEdit)
	private EditText phoneNumEdit;
	@ViewInject(R.id.gridview)
	private GridView gridview;
	@ViewInject(R.id.next)
	private Button next;
	private RechargeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ViewUtils.inject(this);
		Tools.setTranslucentStatus(this);
		initTitle();
		title.setText(R.string.recharge_center);
		// Registered so that UPApplication.exit finishes this screen together with the others.
		UPApplication.getInstance().addActivity(this);
		// Until a number is entered the grid shows the usual denominations greyed, without prices.
		List<RechargeBean> list = new ArrayList<RechargeBean>();
		for (int d : DENOMINATIONS) {
			list.add(new RechargeBean(null, d, 0, null));
		}
		adapter = new RechargeAdapter(this, list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the grid is not selectable.
				if (adapter.isChooseAble()) {
					adapter.setCheckPosition(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		phoneNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are stripped before counting, so 13 characters with two spaces count as
				// 11 digits.
				String phone = s.toString().replace(" ", "");
				// Every edit that leaves exactly 11 digits sends a new query; any other length
				// turns picking off, refreshing only when it was on.
				if (phone.length() == 11) {
					obtainData(phone);
				} else if (adapter.isChooseAble()) {
					adapter.setChooseAble(false);
					adapter.notifyDataSetChanged();
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!adapter.isChooseAble()) {
					toastShow(R.string.phone_num);
					return;
				}
				Intent intent = new Intent(RechargeActivity.this, PayMethodActivity.class);
				intent.putExtra("bean", adapter.getItem(adapter.getCheckPosition()));
				// The number goes on as typed, spaces included, unlike the query, which strips
				// them.
				intent.putExtra("phone", phoneNumEdit.getText().toString());
				startActivity(intent);
			}
		});
	}

	private void obtainData(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("token", UPApplication.token);
		// The request goes into the activity's shared queue, and its answer arrives in onResponse.
		mQueue.add(ParamTools.packParam("/Recharge/phoneQueryAll", this, this, map));
		// Shows the progress state that onResponse dismisses.
		loading();
	}

	/**
	 * Recharge answers carry "error_code" and "result" instead of "Code" and "ResultData".
	 */
	@Override
	public void onResponse(String response, String url) {
		// Dismissed first so the progress state closes whatever the outcome, including malformed
		// JSON.
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			// optInt gives 0 when the key is missing, so an answer without error_code is taken as
			// success.
			int code = json.optInt("error_code");
			if (code == 0) {
				List<RechargeBean> list = ParseModel.parseRechargeBeanList(json.getString("result"));
				// A null parse result leaves the current list in place.
				if (list != null) {
					adapter.setDataSet(list);
				}
			} else if (code == 1) {
				// Code 1 shows Message and hands off to Tools.dealErrorMsg; any other non-zero
				// code shows reason.
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			} else {
				toastShow(json.optString("reason"));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged; the list stays as it was.
			e.printStackTrace();
		}
	}
}
