/*
 * Exercises the login and main screens against an AppServer reset before each test. It covers
 * credential checks, what a sign-in stores in preferences, a remembered token skipping the login
 * screen, and notification extras choosing a tab or screen. It also covers the main screen's user
 * header, tabs, add popup and side menu, logout with the server down and up, an approver's pending
 * badge, and an expired session. Small static helpers read view text, take the next started
 * intent, read the stored token and build a login screen from an intent. upload posts straight to
 * the server over HTTP so the app later finds a head picture.
 */
package com.jalneria.BPOCS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.EnterpriseBillActivity;
import com.jalneria.BPOCS.activity.LoginActivity;
import com.jalneria.BPOCS.activity.PersonalCenterActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.activity.tab.ApprovalActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.tools.SavePreferencesData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import appserver.AppServer;

/** J1-J6: the login screen and the main screen with its menu, popup and badge. */
@RunWith(RobolectricTestRunner.class)
public class LoginMainTest {

	@Before
	public void setUp() {
		// A fresh reset means seeded users and documents start over and earlier tokens are
		// forgotten.
		JobSupport.server();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent started(Activity screen) {
		// Each call takes the next intent off the shadow's queue, so asking twice for the same
		// start does not return it twice.
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	static String token(Activity screen) {
		// Reads the "Token" preference, which shows as an empty string after logout, as asserted
		// below.
		return new SavePreferencesData(screen).getStringData("Token");
	}

	static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static LoginActivity loginScreen(Intent intent) {
		// setup runs the full start-up, so a login screen with a stored token can redirect and
		// finish during this call.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void loginSavesTokenAndUser() {
		JobSupport.login(JobSupport.APPLICANT);
		// A new login screen reads back the token and user name the sign-in stored.
		LoginActivity next = loginScreen(JobSupport.intent(LoginActivity.class));
		assertEquals(UPApplication.token, token(next));
		assertEquals(JobSupport.APPLICANT, new SavePreferencesData(next).getStringData("user"));
	}

	@Test
	public void emptyFieldOrWrongPasswordIsRefused() {
		LoginActivity login = loginScreen(JobSupport.intent(LoginActivity.class));
		((EditText) login.findViewById(R.id.userName)).setText(JobSupport.APPLICANT);
		// A missing password is refused at once with a toast, without waiting on the looper.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名和密码", JobSupport.toast());
		((EditText) login.findViewById(R.id.password)).setText("654321");
		login.findViewById(R.id.login).performClick();
		// A wrong password needs the server's answer, so this waits for its toast, and no screen
		// is started.
		JobSupport.waitFor(() -> "用户名或密码错误".equals(JobSupport.toast()));
		assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberedTokenOpensMainScreenWithNotification() {
		JobSupport.login(JobSupport.APPLICANT);
		LoginActivity login = loginScreen(JobSupport.intent(LoginActivity.class)
				.putExtra("NOTIFICATIONFLAG", "{\"DocPushType\":\"1\",\"PID\":\"1\",\"DocEntry\":\"3\"}"));
		// With a stored token, the login screen passes the notification on and finishes.
		// DocPushType "1" lands on the loan tab.
		assertTrue(login.isFinishing());
		MainTabActivity main = JobSupport.open(started(login));
		assertEquals("loan", main.getTabHost().getCurrentTabTag());
		assertEquals("借款", main.title.getText().toString());
	}

	@Test
	public void notificationOpensApprovalsOrReimbursementTab() {
		Intent main = JobSupport.login(JobSupport.APPLICANT);
		// DocPushType "0" starts the approvals screen, while "-1" selects the reimbursement tab.
		MainTabActivity approvals = JobSupport.open(new Intent(main).putExtra("NOTIFICATIONFLAG", "{\"DocPushType\":\"0\"}"));
		assertScreen(ApprovalActivity.class, started(approvals));
		MainTabActivity reim = JobSupport.open(new Intent(main).putExtra("NOTIFICATIONFLAG", "{\"DocPushType\":\"-1\",\"PID\":\"2\"}"));
		assertEquals("报销", reim.title.getText().toString());
	}

	@Test
	public void mainScreenShowsUserTabsMenuAndAddPopup() throws Exception {
		// The head picture is uploaded under a token from TabListsTest.signIn. The wait then lasts
		// until the name shows and the drawable differs from the placeholder.
		upload("/FileServer/AppUser/UploadHeadPic", TabListsTest.signIn(JobSupport.APPLICANT));
		MainTabActivity main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
		ImageView head = (ImageView) main.findViewById(R.id.headerView);
		Drawable placeholder = head.getDrawable();
		JobSupport.waitFor(() -> text(main, R.id.username).equals("张三") && head.getDrawable() != placeholder);
		assertEquals("消费", main.title.getText().toString());
		main.getTabHost().setCurrentTabByTag("reimbursement");
		assertEquals("报销", main.title.getText().toString());

		main.findViewById(R.id.moreBtn).performClick();
		// The add_loan item switches tabs, while add_reimbursement starts the reimbursement form
		// with tag 1, stays on the reimbursement tab and closes the popup.
		main.popView.getContentView().findViewById(R.id.add_loan).performClick();
		assertEquals("借款", main.title.getText().toString());
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(R.id.add_reimbursement).performClick();
		Intent add = started(main);
		assertScreen(ReimbursementDetailActivity.class, add);
		assertEquals(1, add.getIntExtra("tag", 0));
		assertEquals("reimbursement", main.getTabHost().getCurrentTabTag());
		assertTrue(!main.popView.isShowing());

		// The menu image shows hideview, and tapping hideview hides it again.
		main.findViewById(R.id.slidingmenuimage).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.hideview).getVisibility());
		main.findViewById(R.id.headerView).performClick();
		assertScreen(PersonalCenterActivity.class, started(main));
		main.findViewById(R.id.qiyekaipiaoxinxi).performClick();
		assertScreen(EnterpriseBillActivity.class, started(main));
		main.findViewById(R.id.hideview).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.hideview).getVisibility());
		main.findViewById(R.id.consumptionimage).performClick();
		assertScreen(ApprovalActivity.class, started(main));
		main.sendBroadcast(new Intent("com.jalneria.bpocs.reim.RechargeAction"));
		// The broadcast is handled on the looper, so this waits for the switch back to the
		// consumption tab.
		JobSupport.waitFor(() -> "consumption".equals(main.getTabHost().getCurrentTabTag()));
	}

	@Test
	public void logoutAsksThenClearsTokenAndReturnsToLogin() {
		MainTabActivity main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
		// with the server out of reach the logout's loading dialog closes and the user stays
		AppServer.stop();
		main.findViewById(R.id.exit).performClick();
		// After the confirm button is tapped, the latest dialog is the loading dialog opened for
		// the logout request.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		JobSupport.waitFor(() -> !loading.isShowing());
		assertFalse(main.isFinishing());
		AppServer.start();
		// With the server back, the same session logs out: login is started, main finishes and the
		// token is cleared.
		main.findViewById(R.id.exit).performClick();
		assertEquals("您确定退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogcontent)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit).performClick();
		Intent login = JobSupport.nextStarted(main);
		assertScreen(LoginActivity.class, login);
		assertTrue(main.isFinishing());
		LoginActivity again = loginScreen(login);
		assertEquals("", token(again));
		// The user name is kept for the next sign-in, and with no token the login screen starts
		// nothing.
		assertEquals(JobSupport.APPLICANT, text(again, R.id.userName));
		assertEquals(null, started(again));
	}

	@Test
	public void approverSeesPendingApprovalCount() throws Exception {
		String applicant = TabListsTest.signIn(JobSupport.APPLICANT);
		// The applicant submits one expense document through TabListsTest, so the approver's badge
		// should read "1".
		TabListsTest.doc(applicant, TabListsTest.RBSM, "出差", TabListsTest.SUBMITTED,
				TabListsTest.expense(applicant, "机票", 1, System.currentTimeMillis()));
		MainTabActivity main = JobSupport.open(JobSupport.login(JobSupport.APPROVER));
		JobSupport.waitFor(() -> text(main, R.id.redtips).equals("1"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.redtips).getVisibility());
	}

	@Test
	public void expiredSessionReturnsToLogin() {
		MainTabActivity main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
		Activity tab = main.getLocalActivityManager().getActivity("consumption");
		JobSupport.waitFor(() -> tab.findViewById(R.id.tips).getVisibility() == View.VISIBLE);
		// Resetting to seed data drops the session, so the next request from the consumption tab
		// is rejected.
		AppServer.reset();
		tab.findViewById(R.id.tips).performClick();
		assertScreen(LoginActivity.class, JobSupport.nextStarted(tab));
		assertEquals("登录已失效，请重新登录", JobSupport.toast());
		assertEquals("", token(main));
		// The expired session sends the user to login with a toast, clears the token and finishes
		// both the tab and main.
		assertTrue(main.isFinishing() && tab.isFinishing());
	}

	/** Uploads a 1x1 PNG as another device of the user would. */
	static void upload(String path, String token) throws Exception {
		byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
		// The token goes in the query string. The host and port must match the server that
		// AppServer answers for.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:81" + path + "?token=" + token).openConnection();
		c.setDoOutput(true);
		// The multipart body is built by hand with boundary B: the opening boundary, the part
		// headers, a blank line, the bytes, then the closing boundary ending in "--".
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		try (OutputStream out = c.getOutputStream()) {
			out.write("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"h.png\"\r\n\r\n".getBytes("UTF-8"));
			out.write(png);
			out.write("\r\n--B--\r\n".getBytes("UTF-8"));
		}
		// getResponseCode sends the request and must read 200.
		assertEquals(200, c.getResponseCode());
	}
}
