/*
 * Stand-in for the Alipay payment SDK (a billing service is not rebuilt here). It takes an order
 * and answers "unpaid": no payment is ever made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return paid ? "paid" : "unpaid";
	}
}
