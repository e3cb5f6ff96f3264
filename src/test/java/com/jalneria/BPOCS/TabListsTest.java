/*
 * Robolectric tests of the consumption, reimbursement and loan tab lists, the update dialog and
 * tab-screen recreation. Test data is created over HTTP, as the applicant's other device would do
 * it. call() posts forms, signIn() gets tokens, and expense() and doc() create records, using the
 * token obtained in setUp. Each test then opens a tab through a fresh logged-in main screen and
 * waits for the list to show the expected rows. Helpers find views in the visible fragment, send
 * synthetic drags and swipes, and count registered receivers by class-name prefix.
 */
package com.jalneria.BPOCS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.activity.tab.ApprovalActivity;
import com.jalneria.BPOCS.activity.tab.ConsumptionActivity;
import com.jalneria.BPOCS.activity.tab.LoanActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.activity.tab.ReimbursementActivity;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.LoanListBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.tools.MD5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import appserver.AppServer;

/** J7-J9, J22 and J29: the three tab screens' lists, filled by the applicant's other device. */
@RunWith(RobolectricTestRunner.class)
public class TabListsTest {

	/**
	 * LOAN and RBSM are the PID values sent with an approval and also choose the save path in
	 * doc(). DRAFT to RETURNED run 0 to 3, so they also index the loan test's names array.
	 */
	static final int LOAN = 1, RBSM = 2, DRAFT = 0, SUBMITTED = 1, APPROVED = 2, RETURNED = 3;
	static final long DAY = 24 * 3600 * 1000L;

	/**
	 * The applicant's session token, fetched anew in each setUp after the server is set up.
	 */
	private String token;

	@Before
	public void setUp() throws Exception {
		JobSupport.server();
		token = signIn(JobSupport.APPLICANT);
	}

	/** Posts a form to the server as another device of the user would. */
	static JSONObject call(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// form holds name, value pairs. Only the values are URL-encoded. For example ("token",
		// "t", "data", "{}") becomes "token=t&data=%7B%7D". An odd length would index past the end
		// of the array.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:81/v2" + path).openConnection();
		// Writing a body with setDoOutput(true) makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The reply is read in full as UTF-8 and parsed as JSON. getInputStream throws on an HTTP
		// error status.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	static String signIn(String email) throws Exception {
		// The password is sent through MD5Util.getMD5String, and the token is taken from
		// ResultData.Token.
		return call("/Login/SignIn", "useremail", email, "userpwd", MD5Util.getMD5String(JobSupport.PASSWORD))
				.getJSONObject("ResultData").getString("Token");
	}

	static JSONObject expense(String token, String merchant, int isRbsm, long date) throws Exception {
		// Each expense is 10, not company-paid, of fee code 101. isRbsm is 0 or 1 as given, and
		// date is in epoch milliseconds.
		String e = new JSONObject().put("Merchant", merchant).put("Amount", 10).put("IsRbsm", isRbsm)
				.put("IsCompanyPaid", 0).put("Fee2Code", 101).put("TransDate", date).toString();
		// Returns ResultData, which doc() can embed as the document's single expense.
		return call("/Expense/Save_Expense", "token", token, "data", "{\"ExpenseData\":[" + e + "]}").getJSONObject("ResultData");
	}

	/** A loan or reimbursement (with the expense, if any) in the given state; the approver acts on it. */
	static void doc(String token, int pid, String name, int state, JSONObject expense) throws Exception {
		// IsSubmit is 0 only for drafts. A null expense gives an empty ExpenseList.
		String data = new JSONObject().put("DocName", name).put("Amount", 100).put("IsSubmit", state == DRAFT ? 0 : 1)
				.put("ExpenseList", new org.json.JSONArray(expense == null ? "[]" : "[" + expense + "]")).toString();
		int id = call(pid == LOAN ? "/Loan/Save_Loan" : "/ERbsm/Save_Reimbursement", "token", token, "data", data)
				.getJSONObject("ResultData").getInt("DocEntry");
		// Submitted documents are left pending. Approved and returned ones are acted on by the
		// approver, with poResult 1 or 2 respectively.
		if (state == APPROVED || state == RETURNED) {
			call("/Approval/Save_Approval", "token", signIn(JobSupport.APPROVER), "PID", "" + pid, "docEntry", "" + id,
					"poResult", state == APPROVED ? "1" : "2");
		}
	}

	/**
	 * Each call logs in and opens a new main screen. It then switches its TabHost to the tag and
	 * returns the activity embedded under that tag.
	 */
	static Activity tab(String tag) {
		MainTabActivity main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
		main.getTabHost().setCurrentTabByTag(tag);
		return main.getLocalActivityManager().getActivity(tag);
	}

	/** The view with this id in the fragment the tab screen shows. */
	static View shown(View v, int id) {
		// isShown is true only when the view and all its ancestors are visible, so same-id views
		// in hidden fragments are skipped. The search is depth-first and returns null when nothing
		// matches.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks a filter and waits for its list to hold the rows, or for the no-data text when there are none. */
	static ListView filter(Activity tab, int radio, int listId, int rows) {
		((RadioButton) tab.findViewById(radio)).performClick();
		// Idling lets the fragment switch caused by the radio click run before the container is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		View container = tab.findViewById(R.id.viewContainer);
		JobSupport.waitFor(() -> {
			ListView list = (ListView) shown(container, listId);
			TextView tips = (TextView) shown(container, R.id.tips);
			// With rows > 0 the no-data text must be absent. With rows == 0 the list must be empty
			// and the tips must show the refresh prompt.
			return list != null && list.getCount() == rows
					&& (rows > 0 ? tips == null : tips != null && tips.getText().equals("暂无数据，点击刷新"));
		});
		return (ListView) shown(container, listId);
	}

	static void waitRows(ListView list, int rows) {
		JobSupport.waitFor(() -> list.getCount() == rows);
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// The gesture is a down, ten evenly spaced moves and an up, all with the same timestamp.
		// From y 250 to 20, each move is 23 px.
		for (int k = 1; k <= 10; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static View swipe(ListView list, int position) {
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		// The swipe runs from 20 px inside the row's right edge to x 40, at the row's vertical
		// centre, and must reveal the row's back view.
		drag(list, row.getWidth() - 20, y, 40, y);
		assertEquals(View.VISIBLE, row.findViewById(R.id.back).getVisibility());
		return row;
	}

	/** Recreates a tab screen as a rotation would: the lists it shows, and its fragments' receivers still registered. */
	static int[] recreated(Class<? extends Activity> screen, String fragments) {
		// Logs in first, because the screen is built directly rather than through the main tab.
		JobSupport.login(JobSupport.APPLICANT);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		controller.recreate();
		// {1, 1} means the recreated screen holds one fragment view and only one receiver of its
		// fragment package is registered.
		return new int[]{((ViewGroup) controller.get().findViewById(R.id.viewContainer)).getChildCount(), receivers(fragments)};
	}

	/** How many registered receivers are of the classes whose names start so. */
	static int receivers(String classes) {
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Matching is by name prefix, so inner and anonymous classes under the prefix count as
			// well.
			receivers += w.getBroadcastReceiver().getClass().getName().startsWith(classes) ? 1 : 0;
		}
		return receivers;
	}

	/**
	 * The approver line of the returned document (row 0 of the newest-first list of draft, in approval,
	 * approved, returned) drawn into the recycled row of the one in approval (row 2).
	 */
	static String approverRedrawn(ListView all, int approverId) {
		// Row 2 is first created fresh and then passed as the convert view for row 0. The text
		// read is what binding row 0 leaves in that recycled view.
		View row = all.getAdapter().getView(0, all.getAdapter().getView(2, null, all), all);
		return ((TextView) row.findViewById(approverId)).getText().toString();
	}

	static String merchant(ListView list, int position) {
		return ((ConsumptionBean) list.getItemAtPosition(position)).getMerchant();
	}

	@Test
	public void consumptionListPagesReloadsAndFilters() throws Exception {
		// Expenses are half a day apart, starting 30 days ago, so "店16", at day0 + 8 days, is the
		// newest.
		long day0 = System.currentTimeMillis() - 30 * DAY;
		for (int i = 0; i < 17; i++) {
			expense(token, "店" + i, i % 2, day0 + i * DAY / 2);
		}
		Activity tab = tab("consumption");
		ListView list = (ListView) tab.findViewById(R.id.allSwip);
		// The first page holds 15 of the 17 rows.
		waitRows(list, 15);
		assertEquals("店16", merchant(list, 0));
		View pull = tab.findViewById(R.id.pullRefresh);
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		// With the list scrolled to its last row, an upward drag loads the next page, which brings
		// in the remaining 2 rows.
		drag(pull, 100, 250, 100, 20);
		waitRows(list, 17);

		expense(token, "新一", 1, day0 + 10 * DAY);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// At day0 + 10 days, "新一" is newer than "店16". A downward drag at the top reloads the
		// first page, so the count is back to 15 and "新一" leads.
		drag(pull, 100, 20, 100, 280);
		JobSupport.waitFor(() -> list.getCount() == 15 && merchant(list, 0).equals("新一"));
		expense(token, "新二", 1, day0 + 11 * DAY);
		// The consumption-save broadcast, which the detail screen also sends on submit, reloads
		// the list just as the pull does.
		tab.sendBroadcast(new Intent("com.jalneria.bpocs.consumption.save"));
		JobSupport.waitFor(() -> list.getCount() == 15 && merchant(list, 0).equals("新二"));

		// Of the 19 expenses, 10 have IsRbsm 1 (odd-numbered stores plus both new ones) and 9 have
		// 0 (even-numbered stores, newest "店16"), matching the two filters' counts.
		filter(tab, R.id.noReimbursement, R.id.allSwip, 10);
		ListView personal = filter(tab, R.id.personalConsumption, R.id.allSwip, 9);
		assertEquals("店16", merchant(personal, 0));
		personal.getChildAt(0).findViewById(R.id.nameView).performClick();
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(ConsumptionDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The started detail screen gets the row's DocEntry as its "id" extra.
		assertEquals(((ConsumptionBean) personal.getItemAtPosition(0)).getDocEntry(), detail.getIntExtra("id", 0));
	}

	@Test
	public void swipedRowIsDeletedAfterConfirm() throws Exception {
		expense(token, "午餐", 1, System.currentTimeMillis());
		ListView list = (ListView) tab("consumption").findViewById(R.id.allSwip);
		waitRows(list, 1);
		swipe(list, 0).findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该消费记录吗？", ((TextView) confirm.findViewById(R.id.takePhoto)).getText().toString());
		confirm.findViewById(R.id.save).performClick();
		waitRows(list, 0);
		// The server list is empty afterwards, so the deletion reached the server and not just the
		// list.
		assertEquals(0, call("/Expense/Get_Expense_List", "token", token).getJSONArray("ResultData").length());
	}

	@Test
	public void rowsInApprovalOrCompletedAreNotDeleted() throws Exception {
		long now = System.currentTimeMillis();
		doc(token, RBSM, "出差一", SUBMITTED, expense(token, "机票", 1, now));
		doc(token, RBSM, "出差二", APPROVED, expense(token, "酒店", 1, now));
		ListView list = (ListView) tab("consumption").findViewById(R.id.allSwip);
		waitRows(list, 2);
		// Kept so that assertSame can show that no swipe on these rows opened a new confirm
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 2; i++) {
			swipe(list, i).findViewById(R.id.delete).performClick();
		}
		assertSame(before, ShadowDialog.getLatestDialog());
		// The approved document's expense was saved last, so it is listed first.
		assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.conStatus)).getText().toString());
		assertEquals("审批中", ((TextView) list.getChildAt(1).findViewById(R.id.conStatus)).getText().toString());
		// one date header per day
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.date).getVisibility());
		// Both expenses fall on the same day, so only the first row draws the date header.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.date).getVisibility());
	}

	@Test
	public void newerServerVersionOffersUpdate() throws Exception {
		// The seed's version entry is raised to 9.0 with an update URL before the tab opens, which
		// shows the update dialog.
		JobSupport.reseed(seed -> seed.getJSONObject("version").put("LastVersion", "9.0").put("UpdateUrl", "http://api.example:81/app.apk"));
		Activity tab = tab("consumption");
		JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本：9.0", ((TextView) update.findViewById(R.id.takePhoto)).getText().toString());
		assertEquals("暂不更新", ((TextView) update.findViewById(R.id.cancle)).getText().toString());
		update.findViewById(R.id.save).performClick();
		Intent view = shadowOf(tab).getNextStartedActivity();
		// Confirming starts an ACTION_VIEW intent on the update URL.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://api.example:81/app.apk", view.getDataString());
	}

	@Test
	public void reimbursementFiltersByStatus() throws Exception {
		long now = System.currentTimeMillis();
		doc(token, RBSM, "草稿单", DRAFT, null);
		doc(token, RBSM, "在批单", SUBMITTED, expense(token, "机票", 1, now));
		doc(token, RBSM, "完成单", APPROVED, expense(token, "酒店", 1, now));
		doc(token, RBSM, "退回单", RETURNED, expense(token, "午餐", 1, now));
		Activity tab = tab("reimbursement");
		ListView all = filter(tab, R.id.all, R.id.reimListView, 4);
		// Within the four rows of the all filter, the recycled-row check must give the returned
		// document's approver.
		assertEquals("李四", approverRedrawn(all, R.id.reimApprover));
		// The radios are listed in the same order as names, so filter i must show exactly
		// names[i].
		int[] radios = {R.id.noReimbursement, R.id.approvaling, R.id.approved, R.id.reject};
		String[] names = {"草稿单", "在批单", "完成单", "退回单"};
		for (int i = 0; i < 4; i++) {
			ListView list = filter(tab, radios[i], R.id.reimListView, 1);
			assertEquals(names[i], ((ReimbursementBean) list.getItemAtPosition(0)).getDocName());
		}
		ListView list = filter(tab, R.id.approved, R.id.reimListView, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(ReimbursementDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ReimbursementBean) list.getItemAtPosition(0)).getDocEntry(), detail.getIntExtra("id", 0));
	}

	@Test
	public void loanFiltersByStatusAndReloadOnSave() throws Exception {
		String[] names = {"草稿借款", "在批借款", "完成借款", "退回借款"};
		for (int state = DRAFT; state <= RETURNED; state++) {
			doc(token, LOAN, names[state], state, null);
		}
		Activity tab = tab("loan");
		ListView all = filter(tab, R.id.all, R.id.loanListView, 4);
		assertEquals("李四", approverRedrawn(all, R.id.loanApprover));
		int[] radios = {R.id.noReimbursement, R.id.approvaling, R.id.approved, R.id.reject};
		for (int i = 0; i < 4; i++) {
			ListView list = filter(tab, radios[i], R.id.loanListView, 1);
			assertEquals(names[i], ((LoanListBean) list.getItemAtPosition(0)).getDocName());
		}
		ListView list = filter(tab, R.id.approvaling, R.id.loanListView, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(((LoanListBean) list.getItemAtPosition(0)).getDocEntry(), detail.getIntExtra("id", 0));
		// The in-approval row opens its detail screen with the "status" extra set to 2.
		assertEquals(2, detail.getIntExtra("status", 0));

		doc(token, LOAN, "新借款", SUBMITTED, null);
		// The loan list is also reloaded by the reimbursement-save action. The in-approval filter
		// then shows the new loan beside the old one.
		tab.sendBroadcast(new Intent("com.jalneria.bpocs.reim.save"));
		waitRows(list, 2);
	}

	@Test
	public void recreatedTabScreensShowOneListAndDropOldReceivers() {
		assertArrayEquals(new int[]{1, 1}, recreated(LoanActivity.class, "com.jalneria.BPOCS.activity.loan.fragment."));
		assertArrayEquals(new int[]{1, 1}, recreated(ConsumptionActivity.class, "com.jalneria.BPOCS.activity.consumption.fragment."));
		assertArrayEquals(new int[]{1, 1}, recreated(ApprovalActivity.class, "com.jalneria.BPOCS.activity.approval.fragment."));
		assertArrayEquals(new int[]{1, 1}, recreated(ReimbursementActivity.class, "com.jalneria.BPOCS.activity.reimbursement.fragment."));
		// The main tab screen is recreated as well, and only one of its inner-class receivers may
		// stay registered.
		Robolectric.buildActivity(MainTabActivity.class).setup().recreate();
		assertEquals(1, receivers("com.jalneria.BPOCS.activity.tab.MainTabActivity$"));
	}
}
