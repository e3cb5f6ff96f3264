/*
 * Builds an order string from the constructor's values; pay runs the payment SDK on a new thread
 * and posts the outcome back to the main thread.
 */
package com.jalneria.BPOCS.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.jalneria.BPOCS.activity.recharge.PayMethodActivity;
import com.jalneria.BPOCS.tools.Tools;

/**
 * Pays an order through the payment service and hands the outcome back to PayMethodActivity:
 * paid goes on to checkOrder(), anything else to paySuccess(false).
 */
public class AliPayUtils {

	private Activity activity;
	private String orderInfo;

	public AliPayUtils(Activity activity, String orderId, String subject, String body,
			double price, String notifyUrl) {
		this.activity = activity;
		// Values are joined as given into key=value pairs separated by &; the price is formatted
		// by Tools.stringByFormat first.
		orderInfo = "out_trade_no=" + orderId + "&subject=" + subject + "&body=" + body
				+ "&total_fee=" + Tools.stringByFormat(price) + "&notify_url=" + notifyUrl;
	}

	public void pay() {
		// PayTask.pay blocks until the payment ends, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				// Posting to the main looper makes the activity callbacks run on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The activity given to the constructor must be a PayMethodActivity, or
						// this cast throws.
						PayMethodActivity payMethod = (PayMethodActivity) activity;
						if ("paid".equals(result)) {
							payMethod.checkOrder();
						} else {
							payMethod.paySuccess(false);
						}
					}
				});
			}
		}).start();
	}
}
