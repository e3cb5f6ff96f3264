/*
 * Robolectric tests of the approval centre, driven through static helpers from JobSupport,
 * ReimbursementJobsTest and TabListsTest. setUp calls server() and signs in the applicant; the
 * string signIn returns is later passed to TabListsTest.doc to seed documents without going
 * through the screens. A test usually submits a document as the applicant, then openCentre logs in
 * as the approver, taps the main screen's consumption image and builds ApprovalActivity from the
 * intent that tap started. The controller is kept in `centre` so a test can pause and resume the
 * screen. The private helpers below switch the centre's tabs and wait for rows, open the first
 * row, read a row's status, and drive the category picker. Every step that depends on a server
 * answer is wrapped in waitFor.
 */
package com.jalneria.BPOCS;

import static com.jalneria.BPOCS.JobSupport.APPLICANT;
import static com.jalneria.BPOCS.JobSupport.APPROVER;
import static com.jalneria.BPOCS.JobSupport.intent;
import static com.jalneria.BPOCS.JobSupport.login;
import static com.jalneria.BPOCS.JobSupport.nextStarted;
import static com.jalneria.BPOCS.JobSupport.open;
import static com.jalneria.BPOCS.JobSupport.server;
import static com.jalneria.BPOCS.JobSupport.toast;
import static com.jalneria.BPOCS.JobSupport.waitFor;
import static com.jalneria.BPOCS.ReimbursementJobsTest.back;
import static com.jalneria.BPOCS.ReimbursementJobsTest.child;
import static com.jalneria.BPOCS.ReimbursementJobsTest.row;
import static com.jalneria.BPOCS.ReimbursementJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.approval.ApprovadDetailsActivity;
import com.jalneria.BPOCS.activity.approval.LoanApprovadActivity;
import com.jalneria.BPOCS.activity.consumption.MoreDetailsActivity;
import com.jalneria.BPOCS.activity.loan.LoanDetailActivity;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.activity.tab.ApprovalActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.bean.ApprovalBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J6 and J31-J34: the approver's centre, category picker and approving screens, on documents the applicant submitted. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

	/**
	 * Null until openCentre runs. Holding the controller rather than only the activity is what
	 * allows the pause().resume() call that reloads the badge.
	 */
	private ActivityController<ApprovalActivity> centre;
	private String applicant;

	@Before
	public void setUp() throws Exception {
		server();
		applicant = TabListsTest.signIn(APPLICANT);
	}

	@Test
	public void reimbursementIsReturnedWithAComment() {
		// The applicant builds a one-record reimbursement of 100 through the main screen's popup,
		// and the detail screen later shows it as "100.00".
		MainTabActivity main = open(login(APPLICANT));
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(R.id.add_reimbursement).performClick();
		ReimbursementDetailActivity r = open(nextStarted(main));
		ReimbursementJobsTest.addNew(r, "100", 0);
		((EditText) r.findViewById(R.id.cost_name)).setText("12月宽带");
		r.findViewById(R.id.submit).performClick();
		waitFor(r::isFinishing);

		// Exactly one pending row is expected: the document just submitted.
		ListView pending = list(openCentre(), R.id.pending_approval, 1);
		ApprovadDetailsActivity d = open(tap(pending, ApprovadDetailsActivity.class));
		// The detail screen fills its fields from the server, so the test waits for both the title
		// and the total before asserting.
		waitFor(() -> text(d, R.id.approval_name).equals("张三-提交") && text(d, R.id.total_money).equals("100.00"));
		assertEquals("12月宽带", text(d, R.id.cost_name));
		// The approver sees the cost name but cannot edit it.
		assertFalse(d.findViewById(R.id.cost_name).isEnabled());
		assertEquals("共1消费", text(d, R.id.number_consu));
		View line = row(d.findViewById(R.id.consumRecord), 0);
		// Swipes the first record row from near its right edge to x=40, the gesture that would
		// reveal a row's back view. For the approver the back view must stay INVISIBLE, so records
		// cannot be removed here.
		TabListsTest.drag(d.findViewById(R.id.consumRecord), line.getWidth() - 20, line.getHeight() / 2f, 40, line.getHeight() / 2f);
		assertEquals(View.INVISIBLE, line.findViewById(R.id.back).getVisibility());

		d.findViewById(R.id.reject).performClick();
		Activity comment = child(d);
		assertEquals("退回此费用报销", text(comment, R.id.chooseType));
		// Rejecting requires a comment: with empty feedback, sure only shows a toast and the
		// comment screen stays open.
		comment.findViewById(R.id.sure).performClick();
		assertEquals("请填写退回意见", toast());
		assertFalse(comment.isFinishing());
		((EditText) comment.findViewById(R.id.feedback)).setText("发票不清");
		comment.findViewById(R.id.sure).performClick();
		back(d, comment);
		waitFor(d::isFinishing);
		assertEquals("已退回", toast());
		// The same pending ListView empties once the centre reloads after the return.
		waitFor(() -> pending.getCount() == 0);
		assertEquals("已退回", status(list(centre.get(), R.id.approved, 1), R.id.reimStatus));

		// The applicant's own reimbursement tab reports the same returned status as the approver's
		// approved tab.
		ListView mine = TabListsTest.tab("reimbursement").findViewById(R.id.reimListView);
		waitFor(() -> mine.getCount() == 1);
		assertEquals("已退回", status(mine, R.id.reimStatus));
	}

	@Test
	public void loanIsPassedWithoutAComment() {
		login(APPLICANT);
		LoanDetailActivity loan = open(intent(LoanDetailActivity.class));
		((EditText) loan.findViewById(R.id.business)).setText("上海出差借款");
		((EditText) loan.findViewById(R.id.money)).setText("300");
		loan.findViewById(R.id.submit).performClick();
		waitFor(loan::isFinishing);

		ApprovalActivity a = openCentre();
		// The badge counts pending documents, so one submitted loan shows "1".
		waitFor(() -> text(a, R.id.redtips00).equals("1"));
		// The approved tab starts empty; with rows set to 0, list waits for the empty-state tips
		// view rather than for a count.
		ListView approved = list(a, R.id.approved, 0);
		ListView pending = list(a, R.id.pending_approval, 1);
		LoanApprovadActivity d = open(tap(pending, LoanApprovadActivity.class));
		waitFor(() -> text(d, R.id.approval_name).equals("张三-提交") && text(d, R.id.loanmoneytext).equals("300.00"));
		assertEquals("上海出差借款", text(d, R.id.buyernametext));
		assertFalse(d.findViewById(R.id.loanmoneytext).isEnabled());

		d.findViewById(R.id.pass).performClick();
		Activity comment = child(d);
		assertEquals("通过此费用报销", text(comment, R.id.chooseType));
		// Unlike reject, pass offers a hint as default feedback, so sure with an empty field is
		// accepted.
		assertEquals("同意", ((EditText) comment.findViewById(R.id.feedback)).getHint().toString());
		comment.findViewById(R.id.sure).performClick();
		back(d, comment);
		waitFor(d::isFinishing);
		assertEquals("审批成功，单据已完成", toast());
		// Approving moves the row from pending to approved. Both tabs hold their own ListView, and
		// both reload.
		waitFor(() -> pending.getCount() == 0 && approved.getCount() == 1);
		assertEquals("暂无数据，点击刷新", text(a, R.id.tips));
		// Pausing and resuming the centre reloads the badge, which is hidden when the pending
		// count drops to zero.
		centre.pause().resume();
		waitFor(() -> a.findViewById(R.id.redtips00).getVisibility() == View.GONE);
		assertEquals("通过", status(list(a, R.id.approved, 1), R.id.reimStatus));

		ListView mine = TabListsTest.tab("loan").findViewById(R.id.loanListView);
		waitFor(() -> mine.getCount() == 1);
		assertEquals("已完成", status(mine, R.id.loanStatus));
	}

	@Test
	public void documentsThatCouldNotBeLoadedStillOpenTheirRows() {
		login(APPROVER);
		// DocEntry 99 matches no seeded document, so loading fails with a toast. PID 1 opens the
		// loan screen and PID 2 the reimbursement screen.
		ApprovalBean gone = new ApprovalBean();
		gone.setPID(1);
		gone.setDocEntry(99);
		LoanApprovadActivity d = open(intent(LoanApprovadActivity.class).putExtra("ApprovalBean", gone));
		waitFor(() -> "单据不存在或无权查看".equals(toast()));
		// Even without data, each of these rows still starts a screen when tapped.
		for (int row : new int[]{R.id.ll_project_center, R.id.ll_cost_center, R.id.ll_attach}) {
			d.findViewById(row).performClick();
			assertTrue(shadowOf(d).getNextStartedActivity() != null);
		}

		gone.setPID(2);
		ShadowToast.reset();
		ApprovadDetailsActivity r = open(intent(ApprovadDetailsActivity.class).putExtra("ApprovalBean", gone));
		waitFor(() -> "单据不存在或无权查看".equals(toast()));
		for (int row : new int[]{R.id.ll_project_center, R.id.ll_cost_center, R.id.ll_attach, R.id.ll_more_details}) {
			r.findViewById(row).performClick();
			assertTrue(shadowOf(r).getNextStartedActivity() != null);
		}
		// The remark row starts nothing when no document was loaded.
		r.findViewById(R.id.ll_remark).performClick();
		assertEquals(null, shadowOf(r).getNextStartedActivity());
		// An OK result from the more-details screen carrying an empty list must be handled without
		// closing the detail screen.
		shadowOf(r).receiveResult(new Intent(r, MoreDetailsActivity.class), Activity.RESULT_OK, new Intent().putExtra("list", new ArrayList<>()));
		assertFalse(r.isFinishing());
	}

	@Test
	public void centrePagesReloadsAndOpensApprovedDocumentsReadOnly() throws Exception {
		// Sixteen pending loans overflow the first page: the list shows 15 while the badge counts
		// all 16.
		for (int i = 0; i < 16; i++) {
			TabListsTest.doc(applicant, TabListsTest.LOAN, "借款" + i, TabListsTest.SUBMITTED, null);
		}
		TabListsTest.doc(applicant, TabListsTest.RBSM, "出差", TabListsTest.APPROVED,
				TabListsTest.expense(applicant, "机票", 1, System.currentTimeMillis()));
		ApprovalActivity a = openCentre();
		ListView pending = list(a, R.id.pending_approval, 15);
		waitFor(() -> text(a, R.id.redtips00).equals("16"));
		View pull = TabListsTest.shown(a.findViewById(R.id.viewContainer), R.id.pullRefresh);
		pending.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging up from y=250 to y=20 while scrolled to the bottom loads the next page, which
		// brings the count to 16.
		TabListsTest.drag(pull, 100, 250, 100, 20);
		waitFor(() -> pending.getCount() == 16);
		pending.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging down from the top reloads only the first page, so the count returns to 15.
		TabListsTest.drag(pull, 100, 20, 100, 280);
		waitFor(() -> pending.getCount() == 15);

		ListView approved = list(a, R.id.approved, 1);
		Intent detail = tap(approved, ApprovadDetailsActivity.class);
		// Rows of the approved tab pass isApproved=1, and the detail screen then hides its action
		// bar `ll`.
		assertEquals(1, detail.getIntExtra("isApproved", 0));
		assertEquals(View.GONE, open(detail).findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void categoryFiltersTheListAndTheBadge() throws Exception {
		TabListsTest.doc(applicant, TabListsTest.RBSM, "出差", TabListsTest.SUBMITTED,
				TabListsTest.expense(applicant, "机票", 1, System.currentTimeMillis()));
		ApprovalActivity a = openCentre();
		ListView pending = list(a, R.id.pending_approval, 1);
		waitFor(() -> text(a, R.id.redtips00).equals("1"));
		ListView categories = category(a, 0);
		// The picker offers three categories; position 1 is the loan category, which matches none
		// of the seeded reimbursements.
		assertEquals(3, categories.getCount());
		assertEquals("借款申请", ((TextView) row(categories, 1)).getText().toString());
		choose(a, categories, 1);
		// Filtering to loans empties the list and hides the badge, because the badge counts only
		// the chosen category.
		waitFor(() -> pending.getCount() == 0 && a.findViewById(R.id.redtips00).getVisibility() == View.GONE);
		assertEquals("暂无数据，点击刷新", text(a, R.id.tips));

		// The picker now marks position 1; choosing position 2 brings the reimbursement back and
		// shows the badge again.
		choose(a, category(a, 1), 2);
		waitFor(() -> pending.getCount() == 1 && a.findViewById(R.id.redtips00).getVisibility() == View.VISIBLE);
		Activity picker = (Activity) category(a, 2).getContext();
		// Dismissing the picker without sure leaves the category chosen last, which is "2".
		picker.findViewById(R.id.dismissView).performClick();
		back(a, picker);
		assertEquals("2", a.pid);
	}

	private ApprovalActivity openCentre() {
		MainTabActivity main = open(login(APPROVER));
		main.findViewById(R.id.consumptionimage).performClick();
		// Built from the intent the tap started, and the controller is stored so tests can drive
		// the lifecycle later.
		centre = Robolectric.buildActivity(ApprovalActivity.class, nextStarted(main)).setup();
		return centre.get();
	}

	/** Shows a tab of the centre and waits for its rows. */
	private static ListView list(ApprovalActivity a, int tab, int rows) {
		a.findViewById(tab).performClick();
		// The tab switch swaps views in viewContainer, so pending main-thread work is run before
		// searching it.
		shadowOf(Looper.getMainLooper()).idle();
		View shown = a.findViewById(R.id.viewContainer);
		ListView list = (ListView) TabListsTest.shown(shown, R.id.reimListView);
		// For an empty tab a count of 0 is true before the load finishes, so it also waits for the
		// tips view to be shown.
		waitFor(() -> list.getCount() == rows && (rows > 0 || TabListsTest.shown(shown, R.id.tips) != null));
		return list;
	}

	private static Intent tap(ListView list, Class<? extends Activity> screen) {
		// Clicks position 0 with a null view; the list's click listener starts the detail screen.
		list.performItemClick(null, 0, 0);
		// The list's context is the activity that started the screen, and the started intent is
		// recorded there.
		Intent next = nextStarted((Activity) list.getContext());
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String status(ListView list, int id) {
		return ((TextView) row(list, 0).findViewById(id)).getText().toString();
	}

	/** Opens the category picker and checks which entry it marks. */
	private static ListView category(ApprovalActivity a, int current) {
		a.findViewById(R.id.consumptioncategory).performClick();
		ListView list = child(a).findViewById(R.id.categorylistview);
		// The picker marks the current category by setting its row activated.
		assertTrue(row(list, current).isActivated());
		return list;
	}

	private static void choose(ApprovalActivity a, ListView categories, int position) {
		Activity picker = (Activity) categories.getContext();
		// Selecting a row does not close the picker; only sure does, after which back runs with
		// the centre and the picker.
		categories.performItemClick(null, position, position);
		picker.findViewById(R.id.sure).performClick();
		back(a, picker);
	}
}
