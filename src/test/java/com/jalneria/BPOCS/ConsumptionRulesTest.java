/*
 * Checks the rules behind the consumption record form, using Robolectric against an AppServer that
 * is restarted and reset before each test. It covers amount input limits and the order of the save
 * prompts, and the no-save mode that hands a bean back to its caller. It also covers the cost type
 * picker, currency and budget colouring, unlinking a reimbursement, and the city picker's search
 * and kept list. Most tests build the form with helpers imported from ConsumptionJobsTest and
 * JobSupport, drive child screens from it, and pass each child's result back to its caller before
 * checking the form.
 */
package com.jalneria.BPOCS;

import static com.jalneria.BPOCS.ConsumptionJobsTest.*;
import static com.jalneria.BPOCS.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.reimbursement.ChooseCityActivity;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.view.SlipButton;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the consumption record jobs rest on: validations, modes, pickers' results, the budget. */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionRulesTest {

	@Before
	public void setUp() {
		// Resetting to seed data before every test keeps record ids predictable, and linkedRecord
		// depends on that when it reopens the record by id 1.
		server();
	}

	/** A saved plane ticket of 2000 RMB in a new reimbursement, opened again by its id. */
	private static ConsumptionDetailsActivity linkedRecord() {
		ConsumptionDetailsActivity form = newRecord();
		type(form, R.id.money, "2000");
		costType(form, 0, 0);
		// The form opens the reimbursement chooser and the chooser opens the add screen. Results
		// are then answered from the innermost screen outward, so the chooser holds the new
		// reimbursement before it returns it to the form.
		Activity choose = tap(form, R.id.forReimbursementView);
		Activity add = tap(choose, R.id.add);
		type(add, R.id.reimbursementName, "三月差旅");
		add.findViewById(R.id.sure).performClick();
		answer(choose, add);
		answer(form, choose);
		// The record must be saved before it can be reopened, or id 1 would not exist.
		saved(form);
		ConsumptionDetailsActivity again = open(intent(ConsumptionDetailsActivity.class).putExtra("id", 1));
		// The reopened record loads over the network, so this waits until the linked
		// reimbursement's name is shown.
		waitFor(() -> text(again, R.id.forReimbursement).equals("三月差旅"));
		return again;
	}

	@Test
	public void amountKeepsSevenDigitsAndTwoDecimalsAndSaveAsksForItThenForTheCostType() {
		ConsumptionDetailsActivity form = newRecord();
		// On an empty form, save stops at the amount, which is the first check.
		form.findViewById(R.id.save).performClick();
		assertEquals("请填写金额", toast());
		type(form, R.id.money, "1234567.5");
		// Each wrong input leaves the field at its last valid value, 1234567.5. The first has
		// eight integer digits, the second has three decimals and the third is not a number.
		for (String wrong : new String[]{"12345678.5", "1234567.555", "12.-"}) {
			type(form, R.id.money, wrong);
			assertEquals("1234567.5", text(form, R.id.money));
		}
		// Once an amount is present, save moves on to the cost type, and the form stays open
		// because nothing was saved.
		form.findViewById(R.id.save).performClick();
		assertEquals("请选择费用类型", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void reimbursementScreenGetsTheRecordBackUnsaved() {
		login(APPLICANT);
		// With the noSave extra, the save button shows different text, the reimbursement row is
		// hidden, and save returns the record as a result instead of storing it.
		ConsumptionDetailsActivity form = open(intent(ConsumptionDetailsActivity.class).putExtra("noSave", true));
		assertEquals("确定", text(form, R.id.save));
		assertEquals(View.GONE, form.findViewById(R.id.forReimbursementView).getVisibility());
		type(form, R.id.money, "35");
		// Picker position 4, 0 comes back as fee code 501, as asserted below.
		costType(form, 4, 0);
		form.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		ConsumptionBean bean = (ConsumptionBean) shadowOf(form).getResultIntent().getSerializableExtra("bean");
		assertEquals(35, bean.getAmount(), 0);
		assertEquals(501, bean.getFee2Code());

		bean.setMerchant("文具店");
		// The returned bean is passed back in with tag 1, its merchant and cost type name are
		// shown again, and an edited amount comes back in the next result.
		form = open(intent(ConsumptionDetailsActivity.class).putExtra("bean", bean).putExtra("tag", 1).putExtra("noSave", true));
		assertEquals("文具店", text(form, R.id.business));
		assertEquals("办公用品", text(form, R.id.costType));
		type(form, R.id.money, "36");
		form.findViewById(R.id.save).performClick();
		bean = (ConsumptionBean) shadowOf(form).getResultIntent().getSerializableExtra("bean");
		assertEquals(36, bean.getAmount(), 0);
		// Neither save raised a toast.
		assertEquals(null, toast());
	}

	@Test
	public void costTypePickerShowsTheChosenTypeOrClearsIt() {
		ConsumptionDetailsActivity form = newRecord();
		costType(form, 2, 1);
		assertEquals("业务招待", text(form, R.id.costType));
		Activity types = tap(form, R.id.costTypeView);
		AdapterView<?> list = types.findViewById(R.id.smallFeedListView);
		// Waits until the type list has rows and the second row's container is expanded before its
		// item is tapped.
		waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.viewContainer).getVisibility() == View.VISIBLE);
		list.getChildAt(1).findViewById(R.id.itemView).performClick();
		// The picker is left through its back key handler, and tapping the already chosen row
		// first makes it return no type.
		types.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(form, types);
		assertEquals("", text(form, R.id.costType));
		// Clearing the cost type also hides the partner row.
		assertEquals(View.GONE, form.findViewById(R.id.partnerView).getVisibility());
	}

	@Test
	public void currencyRateCountsAgainstTheBudget() {
		ConsumptionDetailsActivity form = linkedRecord();
		EditText money = form.findViewById(R.id.money);
		type(form, R.id.money, "3000");
		// In the linked record's own currency, 3000 stays within the budget and keeps the normal
		// blue text.
		assertEquals(form.getResources().getColor(R.color.blue_text), money.getCurrentTextColor());
		Activity currency = tap(form, R.id.moneyTypeView);
		row(currency, R.id.moneyTypeGrid, 1);
		currency.findViewById(R.id.sure).performClick();
		answer(form, currency);
		// After the currency at grid row 1 is chosen, the amount is typed again, and the same
		// figure now shows #ef4949, so the currency's rate is applied before comparing against the
		// budget.
		type(form, R.id.money, "3000.00");
		assertEquals(Color.parseColor("#ef4949"), money.getCurrentTextColor());

		form.findViewById(R.id.budgetView).performClick();
		// The budget view opens a popup, which is read through the application shadow's latest
		// popup window.
		PopupWindow budget = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("研发部差旅预算", text(budget.getContentView(), R.id.try_budget));
		assertEquals("20000.0", text(budget.getContentView(), R.id.over));
	}

	@Test
	public void lastSwitchOffUnlinksTheReimbursementAfterAsking() {
		ConsumptionDetailsActivity form = linkedRecord();
		form.findViewById(R.id.reimbursementAble).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The confirmation text is read from R.id.takePhoto in the dialog's decor view.
		assertEquals("确定解除与报销单的关联吗？", text(ask.getWindow().getDecorView(), R.id.takePhoto));
		ask.findViewById(R.id.save).performClick();
		// Confirming clears the reimbursement link and turns both the reimbursement and
		// company-paid switches off.
		assertEquals("", text(form, R.id.forReimbursement));
		assertFalse(((SlipButton) form.findViewById(R.id.reimbursementAble)).isNowChoose());
		assertFalse(((SlipButton) form.findViewById(R.id.companyPaied)).isNowChoose());
	}

	@Test
	public void citySearchMatchesNamesLettersAndEnglishAndTheListIsKept() throws Exception {
		// an empty list is not kept: once the server has cities they are fetched
		reseed(seed -> seed.put("cities", new JSONArray()));
		login(APPLICANT);
		open(intent(ChooseCityActivity.class));
		// Lets one second of wall clock pass so the screen gets its answer from the server holding
		// the empty city list.
		long answered = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > answered);
		server();
		// Token is removed from the "data" preferences so the second sign-in starts without a
		// stored token.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().remove("Token").commit();
		login(APPLICANT);
		ChooseCityActivity city = open(intent(ChooseCityActivity.class));
		row(city, R.id.internalListView, 0);
		assertTrue(city.getSharedPreferences("data", 0).getString("citylist", "").contains("厦门"));
		// Any search text hides the grouped list in favour of the search list. "sh" and "C" each
		// match two cities and "重" matches one.
		type(city, R.id.searchEdit, "sh");
		assertEquals(View.GONE, city.findViewById(R.id.internalListView).getVisibility());
		AdapterView<?> found = city.findViewById(R.id.searchListView);
		assertEquals(2, found.getCount());
		type(city, R.id.searchEdit, "重");
		assertEquals(1, found.getCount());
		type(city, R.id.searchEdit, "C");
		assertEquals(2, found.getCount());
		row(city, R.id.searchListView, 1);
		// Backing out after picking returns the chosen city in the "city" extra.
		city.findViewById(R.id.top_view_back).performClick();
		assertEquals("重庆", shadowOf(city).getResultIntent().getStringExtra("city"));

		ChooseCityActivity cached = open(intent(ChooseCityActivity.class));
		// A third open shows 10 rows, and backing out without a pick gives RESULT_CANCELED.
		assertEquals(10, ((AdapterView<?>) cached.findViewById(R.id.internalListView)).getCount());
		cached.findViewById(R.id.top_view_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cached).getResultCode());
	}
}
