/*
 * Plays the phone top-up flow: picking a denomination on the recharge screen, choosing a payment
 * method and reading the result screen. payMethod() opens the pay screen straight from an intent
 * carrying a phone and a denomination bean of 50 priced 49.8. payWithAlipay() ticks Alipay and
 * follows on to the result screen. Whether a payment counts as made depends on a static PayTask
 * flag, which is set by reflection and reset after each test. When the flag is set, the pay screen
 * keeps polling the order until notice() posts the provider's status to the server's notify path.
 */
package com.jalneria.BPOCS.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalneria.BPOCS.JobSupport;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.adapter.RechargeAdapter;
import com.jalneria.BPOCS.bean.RechargeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import appserver.AppServer;

/** J38-J39: phone top-up from the main screen's popup, payment and its result. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

	private MainTabActivity main;

	@Before
	public void setUp() {
		JobSupport.server();
		main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
	}

	@After
	public void unpaid() throws Exception {
		// Resetting after each test keeps the static paid flag from carrying over into the next
		// test.
		paid(false);
	}

	/** Only a test turns the billing stand-in to "paid". */
	private static void paid(boolean paid) throws Exception {
		// The field is private and static, so it is made accessible and set with a null target.
		Field field = PayTask.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.set(null, paid);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static PayMethodActivity payMethod(String phone) {
		Intent intent = JobSupport.intent(PayMethodActivity.class).putExtra("phone", phone)
				.putExtra("bean", new RechargeBean("手机话费50元", 50, 49.8, "全国通用"));
		return JobSupport.open(intent);
	}

	/** Pays with Alipay and opens the result screen the pay screen goes on to. */
	private static PayResultActivity payWithAlipay(PayMethodActivity pay) {
		((CheckBox) pay.findViewById(R.id.aliPay)).setChecked(true);
		pay.findViewById(R.id.recharge).performClick();
		PayResultActivity result = JobSupport.open(JobSupport.nextStarted(pay));
		assertTrue(pay.isFinishing());
		return result;
	}

	/** The payment provider's notice to the notify URL; true once the server knows the order. */
	private static boolean notice(int order, String status) {
		try {
			// The order number and trade status go in as query parameters, in the form the
			// recharge callback path reads.
			URL url = new URL("http://notify.example:" + AppServer.port() + "/v2/RechargeCallBack/Index?out_trade_no="
					+ order + "&trade_status=" + status);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				// Only a body of exactly "success" counts; any other answer returns false, so
				// waitFor asks again.
				return "success".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// I/O failures are rethrown as an AssertionError, an unchecked error, so the method
			// fits inside a waitFor lambda.
			throw new AssertionError(e);
		}
	}

	@Test
	public void rechargeIsPaidUnsuccessfullyAndBackReturnsToConsumption() {
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(R.id.recharge).performClick();
		RechargeActivity recharge = JobSupport.open(JobSupport.nextStarted(main));
		GridView grid = recharge.findViewById(R.id.gridview);
		RechargeAdapter denominations = (RechargeAdapter) grid.getAdapter();
		((EditText) recharge.findViewById(R.id.phoneNumEdit)).setText("138 0000 0001");
		// The denominations become choosable only once the phone number is taken in, so the test
		// waits before counting the four offers.
		JobSupport.waitFor(denominations::isChooseAble);
		assertEquals(4, denominations.getCount());
		shadowOf(grid).performItemClick(1);
		// Position 1 is the second denomination; the pay screen below shows its amount and price.
		recharge.findViewById(R.id.next).performClick();

		PayMethodActivity pay = JobSupport.open(JobSupport.nextStarted(recharge));
		assertEquals("50元话费", text(pay, R.id.count));
		assertEquals("￥49.8", text(pay, R.id.price));
		assertEquals("138 0000 0001", text(pay, R.id.phoneNum));
		assertEquals("全国通用", text(pay, R.id.address));
		((CheckBox) pay.findViewById(R.id.wxPay)).setChecked(true);
		pay.findViewById(R.id.recharge).performClick();
		// Only Alipay is accepted: with WeChat pay ticked, tapping pay gives a toast and the
		// screen stays open.
		assertEquals("请选择支付方式（目前仅支持支付宝）", JobSupport.toast());
		assertFalse(pay.isFinishing());

		// the billing stand-in answers unpaid
		PayResultActivity result = payWithAlipay(pay);
		// With the flag left unpaid, the result screen shows only the failure view.
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultFailure).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.resultSuccess).getVisibility());

		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// Switching to the loan tab first shows that back selects the consumption tab itself,
		// rather than keeping whichever tab was current.
		tabs.setCurrentTabByTag("loan");
		result.findViewById(R.id.back).performClick();
		JobSupport.waitFor(() -> "consumption".equals(tabs.getCurrentTabTag()));
		assertTrue(result.isFinishing());
	}

	@Test
	public void payMethodShowsThePhoneIn344GroupsAndNeedsADenomination() {
		assertEquals("138 0000 0001", text(payMethod("13800000001"), R.id.phoneNum));
		// The phone shows in 3-4-4 groups whether it arrives bare or already spaced: 13800000001
		// becomes 138 0000 0001.
		assertEquals("138 0000 0001", text(payMethod("138 0000 0001"), R.id.phoneNum));
		// Without a bean extra, the pay screen finishes as soon as it opens.
		assertTrue(JobSupport.open(JobSupport.intent(PayMethodActivity.class).putExtra("phone", "13800000001"))
				.isFinishing());
	}

	@Test
	public void paidOrderIsPolledUntilTheProviderDecides() throws Exception {
		paid(true);
		PayMethodActivity pay = payMethod("13800000001");
		((CheckBox) pay.findViewById(R.id.aliPay)).setChecked(true);
		pay.findViewById(R.id.recharge).performClick();
		// paid but not yet confirmed by the provider: the screen keeps polling the order
		long later = SystemClock.uptimeMillis() + 3000;
		// 3000 ms of uptime pass with the order paid but not yet confirmed, and the screen must
		// still be open and polling.
		JobSupport.waitFor(() -> SystemClock.uptimeMillis() > later);
		assertFalse(pay.isFinishing());
		// The orders are numbered 1 and 2 in the order this test pays them; a TRADE_SUCCESS notice
		// leads to the success view.
		JobSupport.waitFor(() -> notice(1, "TRADE_SUCCESS"));
		PayResultActivity result = JobSupport.open(JobSupport.nextStarted(pay));
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultSuccess).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.resultFailure).getVisibility());

		pay = payMethod("13800000001");
		((CheckBox) pay.findViewById(R.id.aliPay)).setChecked(true);
		pay.findViewById(R.id.recharge).performClick();
		JobSupport.waitFor(() -> notice(2, "TRADE_CLOSED"));
		result = JobSupport.open(JobSupport.nextStarted(pay));
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultFailure).getVisibility());
		// A TRADE_CLOSED notice ends the polling with the failure view, and the tips text names
		// that status.
		assertEquals("支付未完成：TRADE_CLOSED", text(result, R.id.tips));
	}
}
