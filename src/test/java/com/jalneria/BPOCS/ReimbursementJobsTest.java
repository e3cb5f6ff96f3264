/*
 * Robolectric tests that drive the reimbursement detail screen by clicking its views, as a user
 * would. Each test starts the server, logs in as the applicant and keeps the main tab screen,
 * whose "more" popup starts new reimbursements and stand-alone consumptions. Child screens are
 * chained in a fixed order. child() opens the intent the caller started for a result, the test
 * fills and confirms it, and back() passes the finishing screen's result to the caller's
 * onActivityResult. Skipping back() would leave the caller unchanged. Assertions read view texts,
 * toasts, list counts and the broadcasts sent on submit.
 */
package com.jalneria.BPOCS;

import static com.jalneria.BPOCS.JobSupport.APPLICANT;
import static com.jalneria.BPOCS.JobSupport.intent;
import static com.jalneria.BPOCS.JobSupport.login;
import static com.jalneria.BPOCS.JobSupport.nextStarted;
import static com.jalneria.BPOCS.JobSupport.open;
import static com.jalneria.BPOCS.JobSupport.server;
import static com.jalneria.BPOCS.JobSupport.toast;
import static com.jalneria.BPOCS.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Reimbursement jobs J23-J28: the detail screen and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReimbursementJobsTest {

	// cost types in the picker: category 通讯费 (index 1) holds 宽带费 (no budget) and 话费 (strict budget of 1000 a month)
	private static final int BROADBAND = 0, PHONE = 1;

	/**
	 * Reassigned in every setUp. Its moreBtn popup (popView) is the entry point for
	 * newReimbursement and record.
	 */
	private MainTabActivity main;

	@Before
	public void setUp() {
		// Counts asserted later, such as two chooser rows after two record calls, assume each test
		// starts from the server state set up here.
		server();
		main = open(login(APPLICANT));
	}

	@Test
	public void newReimbursementIsFilledAndSubmitted() {
		ReimbursementDetailActivity r = newReimbursement();
		assertEquals("新增报销", text(r, R.id.top_view_text));
		assertEquals(View.GONE, r.findViewById(R.id.approval_histroy).getVisibility());
		// The approver row is shown only once the new screen has finished loading. Clicking it
		// before then would not start the approver picker.
		waitFor(() -> r.findViewById(R.id.ll_attach).getVisibility() == View.VISIBLE);
		addNew(r, "100", BROADBAND);
		// A single broadband row of 100 gives a total of 100.00 and a count text of one
		// consumption.
		assertEquals("100.00", text(r, R.id.total_money));
		assertEquals("共1消费", text(r, R.id.number_consu));

		r.findViewById(R.id.remarkView).performClick();
		// The remark text reaches r only through back(). child() hands over the screen that r
		// started, and its sure button finishes it with the text as its result.
		Activity remark = child(r);
		((EditText) remark.findViewById(R.id.content)).setText("出差北京");
		remark.findViewById(R.id.sure).performClick();
		back(r, remark);
		r.findViewById(R.id.ll_more_details).performClick();
		Activity more = child(r);
		// The more-details screen fills its list asynchronously. Two rows must be present before
		// its sure button is pressed.
		waitFor(() -> ((ListView) more.findViewById(R.id.moreDetailsListview)).getCount() == 2);
		more.findViewById(R.id.sure).performClick();
		back(r, more);
		r.findViewById(R.id.ll_attach).performClick();
		Activity approvers = child(r);
		// The approver picker is started with the extra "tag" set to 1. The assertion guards the
		// mode the detail screen asks for.
		assertEquals(1, approvers.getIntent().getIntExtra("tag", 0));
		ListView users = approvers.findViewById(R.id.internalListView);
		waitFor(() -> users.getCount() == 4);
		// Position 0 of the four users is the person later shown in attach_approval_person.
		users.performItemClick(null, 0, 0);
		// The approver picker has no sure button. Leaving it through the top back view is what
		// finishes it with the chosen user as its result.
		approvers.findViewById(R.id.top_view_back).performClick();
		back(r, approvers);
		assertEquals("李四", text(r, R.id.attach_approval_person));

		((EditText) r.findViewById(R.id.cost_name)).setText("12月宽带");
		r.findViewById(R.id.submit).performClick();
		// Submitting finishes the detail screen once the server answers, so the toast and
		// broadcasts are only checked after waiting for isFinishing.
		waitFor(r::isFinishing);
		assertEquals("提交成功", toast());
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(r.getApplication()).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		// Both actions are sent on submit. TabListsTest sends the same two actions to make the tab
		// lists reload.
		assertTrue(sent.contains("com.jalneria.bpocs.reim.save"));
		assertTrue(sent.contains("com.jalneria.bpocs.consumption.save"));

		// reopen(1) opens document 1, the only document saved so far in this test.
		ReimbursementDetailActivity opened = reopen(1);
		assertEquals("报销", text(opened, R.id.top_view_text));
		assertEquals("出差北京", text(opened, R.id.remark));
		assertEquals("李四", text(opened, R.id.attach_approval_person));
		assertEquals(1, ((ListView) opened.findViewById(R.id.consumRecord)).getCount());
		// A submitted document opens read-only: the add-row button and the ll bar are hidden. A
		// saved draft keeps them visible.
		assertEquals(View.GONE, opened.findViewById(R.id.add_consu).getVisibility());
		assertEquals(View.GONE, opened.findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void recordsAreChosenOnceBesideNewRows() {
		// Two stand-alone records exist before the reimbursement: a 1200 phone charge, which is
		// over its 1000 budget, and a 20 broadband charge.
		record("1200", PHONE);
		record("20", BROADBAND);
		ReimbursementDetailActivity r = newReimbursement();
		addNew(r, "30", BROADBAND);
		ListView chooser = choose(r, 2);
		// Position 1 is the 1200 phone record. The total below is 30 + 1200 + 5 = 1235.00, which
		// excludes the 20 record.
		chooser.performItemClick(null, 1, 1);
		chooser.getRootView().findViewById(R.id.sure).performClick();
		back(r, (Activity) chooser.getContext());
		addNew(r, "5", BROADBAND);
		assertEquals(3, ((ListView) r.findViewById(R.id.consumRecord)).getCount());
		assertEquals("1235.00", text(r, R.id.total_money));

		ListView again = choose(r, 1);
		// The chooser now offers one row, the broadband record. A record already chosen for this
		// reimbursement is not offered again.
		assertEquals("宽带费", ((TextView) row(again, 0).findViewById(R.id.conExplain)).getText().toString());
	}

	@Test
	public void submitIsRefusedWithoutRowsOverBudgetOrWithoutName() {
		// The 1200 phone record exceeds the strict 1000 monthly budget, so once chosen it blocks
		// submission.
		record("1200", PHONE);
		ReimbursementDetailActivity r = newReimbursement();
		r.findViewById(R.id.submit).performClick();
		assertEquals("请先添加消费记录", toast());
		chooseAll(r, 1);
		// The over-budget row draws its budget marker.
		assertEquals(View.VISIBLE, row(r.findViewById(R.id.consumRecord), 0).findViewById(R.id.budget).getVisibility());
		r.findViewById(R.id.submit).performClick();
		assertEquals("存在超预算的消费记录，不能提交", toast());
		// another row is removed; the over-budget row is not drawn again, as when it is scrolled off
		addNew(r, "10", BROADBAND);
		// Row 1 is the new 10 row. Deleting it asks for confirmation first, and its save button
		// confirms.
		row(r.findViewById(R.id.consumRecord), 1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		r.findViewById(R.id.submit).performClick();
		// The refusal still holds after the list was redrawn without the over-budget row's view,
		// so the check does not depend on drawn rows.
		assertEquals("存在超预算的消费记录，不能提交", toast());

		row(r.findViewById(R.id.consumRecord), 0).findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定移除该消费记录吗？", ((TextView) confirm.findViewById(R.id.takePhoto)).getText().toString());
		// Removing the last row brings the total back to 0.00, and submit again asks for a row.
		confirm.findViewById(R.id.save).performClick();
		assertEquals("0.00", text(r, R.id.total_money));
		r.findViewById(R.id.submit).performClick();
		assertEquals("请先添加消费记录", toast());

		addNew(r, "10", BROADBAND);
		r.findViewById(R.id.submit).performClick();
		assertEquals("请填写费用名称", toast());
		((EditText) r.findViewById(R.id.cost_name)).setText("草稿");
		// Saving as a draft needs a cost name, as submit does, and finishes the screen when the
		// server answers.
		r.findViewById(R.id.save).performClick();
		waitFor(r::isFinishing);
		assertEquals("保存成功", toast());
		ReimbursementDetailActivity opened = reopen(1);
		// Unlike a submitted document, the reopened draft still offers the add-row button and the
		// ll bar.
		assertEquals(View.VISIBLE, opened.findViewById(R.id.add_consu).getVisibility());
		assertEquals(View.VISIBLE, opened.findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void projectsAndCostCentresShareTheTotal() {
		ReimbursementDetailActivity r = newReimbursement();
		addNew(r, "100", BROADBAND);
		r.findViewById(R.id.ll_project_center).performClick();
		Activity projects = child(r);
		// All three projects are checked. The total of 100 is split as 33.33, 33.33 and 33.34,
		// with the leftover cent on the last row.
		ListView list = centres(projects);
		for (int i = 0; i < 3; i++) {
			list.performItemClick(null, i, i);
		}
		assertEquals("33.33 33.33 33.34", amounts(list));
		// Nothing of the 100 is left unassigned once the three shares are set.
		assertEquals("0.00", text(projects, R.id.cost_center_money));
		// An amount of 150 exceeds the 100 total. The dialog stays open, so the value is refused.
		Dialog edit = edit(list, 0, false, "150");
		assertTrue(edit.isShowing());
		edit(list, 0, true, "40");
		// A 40% rate on the first row leaves 60, which is split as 30.00 and 30.00 over the other
		// two rows.
		assertEquals("40.0% 30.00 30.00", amounts(list));
		projects.findViewById(R.id.sure).performClick();
		back(r, projects);
		assertEquals("新产品研发、华东市场推广、信息系统升级", text(r, R.id.project_center));
		// where a comma is the decimal mark, a rate split is still read back
		Locale locale = Locale.getDefault();
		// Under a German locale the amounts render with a decimal comma. The rate split set above
		// must still be read back when the screen reopens.
		Locale.setDefault(Locale.GERMANY);
		try {
			r.findViewById(R.id.ll_project_center).performClick();
			assertEquals("40.0% 30,00 30,00", amounts(centres(child(r))));
		} finally {
			// The default locale is restored in finally, so a failed assertion cannot leak the
			// German locale into later tests.
			Locale.setDefault(locale);
		}

		r.findViewById(R.id.ll_cost_center).performClick();
		Activity centres = child(r);
		assertEquals("成本中心", text(centres, R.id.top_view_text));
		ListView list2 = centres(centres);
		list2.performItemClick(null, 0, 0);
		edit(list2, 0, true, "50");
		// The amount mode replaces the 50% rate set just before: 60.00 is assigned, and 100 - 60 =
		// 40.00 is shown as remaining.
		edit(list2, 0, false, "60");
		assertEquals("60.00", amounts(list2));
		assertEquals("40.00", text(centres, R.id.cost_center_money));
		centres.findViewById(R.id.sure).performClick();
		back(r, centres);
		assertEquals("研发中心", text(r, R.id.cost_center));

		addNew(r, "200", BROADBAND);
		r.findViewById(R.id.ll_project_center).performClick();
		// With a second row the total becomes 300, and the three projects now get an even 100.00
		// each instead of the earlier rate split.
		assertEquals("100.00 100.00 100.00", amounts(centres(child(r))));
	}

	@Test
	public void deletedCompanyPaidRowNoLongerLowersTheReimbursableAmount() {
		ReimbursementDetailActivity r = newReimbursement();
		addNew(r, "100", BROADBAND);
		addNew(r, "30", BROADBAND, true);
		// A 100 reimbursable row and a 30 company-paid row leave 100 - 30 = 70.00 to reimburse.
		assertEquals("70.00", text(r, R.id.reim_able_money));
		row(r.findViewById(R.id.consumRecord), 1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		// Once the company-paid row is deleted, its 30 is no longer subtracted.
		assertEquals("100.00", text(r, R.id.reim_able_money));
	}

	@Test
	public void overBudgetBannerOpensTheBudgetList() {
		ReimbursementDetailActivity r = newReimbursement();
		addNew(r, "1200", PHONE);
		// The banner appears only after the budget check has run, hence the wait.
		waitFor(() -> r.findViewById(R.id.budgetView).getVisibility() == View.VISIBLE);
		assertEquals("费用已超预算，点击查看", text(r, R.id.tipsText));
		r.findViewById(R.id.budgetView).performClick();
		Activity budgets = open(nextStarted(r));
		View line = row(budgets.findViewById(R.id.budgetListView), 0);
		assertEquals("话费", ((TextView) line.findViewById(R.id.costType)).getText().toString());
		// The budget row lists the phone type with 1200.00 spent and 1000.00 in its laveMoney
		// field.
		assertEquals("1200.00", ((TextView) line.findViewById(R.id.money)).getText().toString());
		assertEquals("1000.00", ((TextView) line.findViewById(R.id.laveMoney)).getText().toString());
	}

	@Test
	public void approvalHistoryOfASavedReimbursement() {
		ReimbursementDetailActivity r = newReimbursement();
		((EditText) r.findViewById(R.id.cost_name)).setText("草稿");
		r.findViewById(R.id.save).performClick();
		waitFor(r::isFinishing);
		ReimbursementDetailActivity opened = reopen(1);
		// The approval line of a saved draft is loaded after the document, so the test waits for
		// it to be non-empty.
		waitFor(() -> text(opened, R.id.approval_name).length() > 0);
		assertEquals("张三-草稿", text(opened, R.id.approval_name));
		opened.findViewById(R.id.approval_record).performClick();
		Activity history = open(nextStarted(opened));
		View line = row(history.findViewById(R.id.ahListview), 0);
		assertEquals("张三", ((TextView) line.findViewById(R.id.username)).getText().toString());
		// The history row splits that line into the user name and a status text that starts with
		// "-".
		assertEquals("-草稿", ((TextView) line.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void policyTextIsShown() {
		ReimbursementDetailActivity r = newReimbursement();
		r.findViewById(R.id.liuchengzhengce).performClick();
		Activity policy = open(nextStarted(r));
		waitFor(() -> text(policy, R.id.textview).length() > 0);
		assertTrue(text(policy, R.id.textview).startsWith("报销流程：\n\n1. "));
		// Only the first text view receives the policy text. textview00 stays hidden.
		assertEquals(View.GONE, policy.findViewById(R.id.textview00).getVisibility());
	}

	private ReimbursementDetailActivity newReimbursement() {
		// moreBtn shows the popup, and its add_reimbursement item starts the detail screen with a
		// plain startActivity, which nextStarted picks up.
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(R.id.add_reimbursement).performClick();
		return open(nextStarted(main));
	}

	private ReimbursementDetailActivity reopen(int id) {
		ReimbursementDetailActivity r = open(intent(ReimbursementDetailActivity.class).putExtra("id", id));
		// Returns once the loaded document's name is shown. Both tests that reopen set a cost name
		// before saving, so the wait can end.
		waitFor(() -> text(r, R.id.cost_name).length() > 0);
		return r;
	}

	/** A consumption recorded on its own from the main screen's popup. */
	private void record(String money, int type) {
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(R.id.add_consumption).performClick();
		Activity c = open(nextStarted(main));
		// Unlike addNew, this consumption screen saves the record itself and then finishes, so
		// nothing is handed back to main.
		fill(c, money, type);
		waitFor(c::isFinishing);
	}

	/** A row added new: the consumption screen in noSave mode. */
	static void addNew(ReimbursementDetailActivity r, String money, int type) {
		addNew(r, money, type, false);
	}

	/** As above; companyPaid switches the row from reimbursable to paid by the company. */
	static void addNew(ReimbursementDetailActivity r, String money, int type, boolean companyPaid) {
		r.findViewById(R.id.add_consu).performClick();
		// The add-row dialog's takePhoto button leads to a new row. Its choosePhoto button, used
		// by choose(), leads to the record chooser.
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
		Activity c = child(r);
		if (companyPaid) {
			// Clicked before fill() so the row is saved as company-paid.
			c.findViewById(R.id.reimbursementAble).performClick();
		}
		fill(c, money, type);
		back(r, c);
	}

	/**
	 * Sets the amount, picks category 1 and then the given type in the cost-type picker, and
	 * saves. In addNew's mode, saving finishes the screen with the row as its result.
	 */
	static void fill(Activity c, String money, int type) {
		((EditText) c.findViewById(R.id.money)).setText(money);
		c.findViewById(R.id.costTypeView).performClick();
		Activity picker = child(c);
		ListView categories = picker.findViewById(R.id.bigFeedListView), types = picker.findViewById(R.id.smallFeedListView);
		// The picker loads both lists asynchronously: five categories and the three types of the
		// category shown first. Clicking earlier could hit empty lists.
		waitFor(() -> categories.getCount() == 5 && types.getCount() == 3);
		categories.performItemClick(null, 1, 1);
		// A count of two shows that the types list now holds category 1's entries, BROADBAND at 0
		// and PHONE at 1.
		waitFor(() -> types.getCount() == 2);
		row(types, type).findViewById(R.id.itemView).performClick();
		row(types, type);
		// The picker is left through its top back view, which finishes it with the chosen type as
		// its result.
		picker.findViewById(R.id.top_view_back).performClick();
		back(c, picker);
		c.findViewById(R.id.save).performClick();
	}

	/** Opens the record chooser and waits for its rows. */
	private ListView choose(ReimbursementDetailActivity r, int rows) {
		r.findViewById(R.id.add_consu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		ListView list = child(r).findViewById(R.id.recordListview);
		// Waits for exactly this many rows. Tests use the count to assert which records the
		// chooser offers.
		waitFor(() -> list.getCount() == rows);
		return list;
	}

	private void chooseAll(ReimbursementDetailActivity r, int rows) {
		ListView list = choose(r, rows);
		// Ticks every offered row, then confirms with the sure button in the chooser's own view
		// tree.
		for (int i = 0; i < rows; i++) {
			list.performItemClick(null, i, i);
		}
		list.getRootView().findViewById(R.id.sure).performClick();
		back(r, (Activity) list.getContext());
	}

	private static ListView centres(Activity screen) {
		ListView list = screen.findViewById(R.id.projectListview);
		// Both the project screen and the cost-centre screen use projectListview with three
		// entries.
		waitFor(() -> list.getCount() == 3);
		return list;
	}

	/** The amount dialog of a checked row: amount or rate mode, a value, sure. */
	private static Dialog edit(ListView list, int position, boolean rate, String value) {
		row(list, position).findViewById(R.id.moneyView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog switches between rate mode (the rate view) and amount mode (the moeny view)
		// before the value is typed.
		dialog.findViewById(rate ? R.id.rate : R.id.moeny).performClick();
		((EditText) dialog.findViewById(R.id.number)).setText(value);
		dialog.findViewById(R.id.sure).performClick();
		// Returned so a caller can check that the dialog stayed open after a refused value.
		return dialog;
	}

	private static String amounts(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View money = row(list, i).findViewById(R.id.moneyView);
			// Only rows with a visible moneyView are included, which are the checked rows. Three
			// checked rows give, for example, "33.33 33.33 33.34".
			if (money.getVisibility() == View.VISIBLE) {
				s.append(s.length() > 0 ? " " : "").append(((TextView) money.findViewById(R.id.money)).getText());
			}
		}
		return s.toString();
	}

	/** The bound row view at a position, after a layout pass tall enough for every row. */
	static View row(View list, int position) {
		// An exact 1080 by 4000 measure and layout makes the ListView create child views for all
		// rows. getChildAt(position) then matches the adapter position only while the list is
		// unscrolled and fits in 4000 px.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return ((ListView) list).getChildAt(position);
	}

	static <T extends Activity> T child(Activity from) {
		// Each call takes the next intent started for a result from the caller's queue. T is
		// whatever screen type the caller assigns the result to.
		return open(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/** Hands what the called screen returned back to its caller. */
	static void back(Activity caller, Activity called) {
		assertTrue(called.isFinishing());
		// The called screen must already be finishing. Its result code and result intent are then
		// delivered to the caller's onActivityResult, matched by the intent it was started with.
		shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
