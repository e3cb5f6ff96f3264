/*
 * Shows a phone top-up order and pays it through AliPayUtils. onCreate reads the RechargeBean and
 * phone number from the intent and fills in the summary. Tapping recharge creates an order on the
 * server, and the reply is parsed into payOrder and handed to toPay. Replies from the order-search
 * endpoint decide success from the Status field and open PayResultActivity. A search reply with an
 * error_code other than 0 or 1 re-runs checkOrder on the poll Handler, which onDestroy clears.
 * Both endpoints share onResponse and are told apart by URL.
 */
package com.jalneria.BPOCS.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.ali.AliPayUtils;
import com.jalneria.BPOCS.bean.OrderBean;
import com.jalneria.BPOCS.bean.RechargeBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 * 
 */
public class PayMethodActivity extends BaseActivity {
	
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.count)
	private TextView count;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.phoneNum)
	private TextView phoneNum;
	@ViewInject(R.id.aliPay)
	private CheckBox aliPay;
	@ViewInject(R.id.wxPay)
	private CheckBox wxPay;
	@ViewInject(R.id.yinlianPay)
	private CheckBox yinlianPay;
	@ViewInject(R.id.recharge)
	private TextView recharge;
	/**
	 * Required: onCreate finishes the activity when the bean extra is missing.
	 */
	private RechargeBean bean;
	private String phone;
	/**
	 * Filled from the order-creation reply and read by toPay and checkOrder, so neither may run
	 * before that reply arrives.
	 */
	private OrderBean payOrder;
	/**
	 * Created during field initialisation on the main thread, so the delayed checks run on the UI
	 * thread.
	 */
	private Handler poll = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_method);
		ViewUtils.inject(this);
		Tools.setTranslucentStatus(this);
		initTitle();
		title.setText(R.string.pay_method);
		UPApplication.getInstance().addActivity(this);
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rechargeLogic();
			}
		});
		bean = (RechargeBean)getIntent().getSerializableExtra("bean");
		phone = getIntent().getStringExtra("phone");
		if (bean == null) {
			finish();
		} else {
			count.setText(bean.getDenomination() + getString(R.string.recharge_name));
			price.setText("￥" + bean.getInprice());
			StringBuilder sb = new StringBuilder();
			// Rebuilds the number in 3-4-4 groups. For 13812345678, the digit at index 3 gets a
			// space before it ("138 1"), and another space is inserted when the builder reaches 9
			// chars, giving "138 1234 5678". Indexes 3 and 8 are appended even when they are
			// spaces, so input already spaced as "138 1234 5678" passes through unchanged.
			for (int i = 0; i < phone.length(); i ++) {
				if (i == 3 || i == 8) {
					sb.append(phone.charAt(i));
					if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
						sb.insert(sb.length() - 1, ' ');
					}
				} else if (phone.charAt(i) != ' ') {
					sb.append(phone.charAt(i));
					if (sb.length() == 4 || sb.length() == 9) {
						if (sb.charAt(sb.length() - 1) != ' ') {
							sb.insert(sb.length() - 1, ' ');
						}
					}
				}
			}
			phoneNum.setText(sb);
			address.setText(bean.getGame_area());
		}
	}

	@Override
	protected void onDestroy() {
		// the order status is no longer polled for a screen that is gone
		poll.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void rechargeLogic() {
		// Only the Alipay box leads to an order; when it is unchecked, the tips_pay_method toast
		// is shown whatever else is ticked.
		if (aliPay.isChecked()) {
			phoneRechargeOrder();
		} else {
			toastShow(R.string.tips_pay_method);
		}
	}
	
	private void phoneRechargeOrder() {
		Map<String, String> map = new HashMap<>();
		map.put("phone", phone);
		map.put("denomination", bean.getDenomination() + "");
		map.put("orderSource", "1");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Recharge/PhoneRechargeOrder", this, this, map));
		// Loading is shown after queueing; onResponse dismisses it for either endpoint.
		loading();
	}
	
	public void toPay() {
		String notifyUrl = "http://notify.example:81/v2/RechargeCallBack/Index";
		// Packs the order's company, user, phone, amount, order id and DB key, plus the current
		// time in milliseconds, into one comma-separated key:value string used as the goods
		// detail.
		String goodDetails = "u_cid:" + payOrder.getCompID() + ",u_uid:" + payOrder.getUserID() + ",u_ph:" + payOrder.getPhoneNum() + ",u_dm:" + payOrder.getFareAmount() + ",u_oid:" + payOrder.getDocentry() + ",u_ps:1,u_pt:" + System.currentTimeMillis() + ",u_dbkey:" + payOrder.getDBKey();
		// The order id is docentry as text; the purchase amount is passed as the amount, while the
		// fare amount appears only inside goodDetails.
		AliPayUtils aliUtils = new AliPayUtils(this, payOrder.getDocentry() + "", payOrder.getFareName(), goodDetails, payOrder.getPurchaseAmount(), notifyUrl);
		aliUtils.pay();
	}
	
	/**
	 * Opens the result screen with the given outcome and closes this one, so back does not return
	 * to the paid order.
	 */
	public void paySuccess(boolean flag) {
		Intent intent = new Intent(PayMethodActivity.this, PayResultActivity.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
		finish();
	}

	/**
	 * Needs payOrder from a completed order-creation reply; the reply is handled by the search
	 * branch of onResponse.
	 */
	public void checkOrder() {
		Map<String, String> map = new HashMap<>();
		map.put("orderid", payOrder.getDocentry() + "");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Recharge/PhoneRechargeSearchOrder", this, this, map));
	}

	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			// This API reports its status in error_code and its data in result, unlike the Code
			// field the contact lists read.
			int code = json.optInt("error_code");
			if (code == 0) {
				if (url.contains("/Recharge/PhoneRechargeOrder")) {
					payOrder = ParseModel.parseOrderBean(json.getString("result"));
					toPay();
				} else {
					Intent intent = new Intent(PayMethodActivity.this, PayResultActivity.class);
					JSONObject result = json.getJSONObject("result");
					// Status 1 to 3 inclusive counts as success; 0 or 4, for example, leads to
					// failure with FailReason shown on the result screen.
					if (result.getInt("Status") <= 3 && result.getInt("Status") >= 1) {
						intent.putExtra("flag", true);
					} else {
						intent.putExtra("flag", false);
						intent.putExtra("reason", result.getString("FailReason"));
					}
					startActivity(intent);
					finish();
				}
			} else if (code == 1) {
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			} else {
				// Each retry waits 1000 ms with no limit on attempts; polling stops only on a 0 or
				// 1 code or when onDestroy clears the handler.
				if (url.contains("/Recharge/PhoneRechargeSearchOrder")) {
					// keep polling the order status until it is resolved
					poll.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkOrder();
						}
					}, 1000);
				} else {
					// Order-creation errors only show the reply's reason field.
					toastShow(json.optString("reason"));
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
