/*
 * Drives the partner picker, PanterActivity, while signed in against a reset AppServer. It seeds
 * the picker with partners already on a consumption, ticks people on the colleague and external
 * tabs, removes one on the chosen tab, and creates an external contact. It also checks that a
 * saved consumption reopens the picker with exactly its partners ticked. The tabs share one
 * window, so shownList searches the view tree for the visible ListView and waits for an expected
 * row count. row lays a list out so its row views exist, and names turns the returned list into
 * display names.
 */
package com.jalneria.BPOCS;

import static com.jalneria.BPOCS.JobSupport.APPLICANT;
import static com.jalneria.BPOCS.JobSupport.intent;
import static com.jalneria.BPOCS.JobSupport.login;
import static com.jalneria.BPOCS.JobSupport.open;
import static com.jalneria.BPOCS.JobSupport.server;
import static com.jalneria.BPOCS.JobSupport.toast;
import static com.jalneria.BPOCS.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean.Atdn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Partner jobs J15 and J16: colleagues and external contacts, the chosen list, a new external contact. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {

	@Before
	public void setUp() {
		server();
		// Every test starts signed in as the applicant.
		login(APPLICANT);
	}

	@Test
	public void partnersArePickedFromBothLists() {
		// partners already on a consumption: 李四 (colleague) and 陈晨 (external)
		Intent start = intent(PanterActivity.class).putExtra("list", new ArrayList<Atdn>(Arrays.asList(
				new Atdn(2, 0, "李四", "I", null, null, null, null), new Atdn(1, 1, "陈晨", "E", null, null, null, null))));
		PanterActivity panter = open(start);
		assertEquals("同行人员", text(panter, R.id.top_view_text));
		// The colleague tab lists 4 people, and the counter starts at 2 from the passed list.
		ListView colleagues = shownList(panter, 4);
		assertEquals("2", text(panter, R.id.tips));
		// Ticking position 2 with no row view raises the counter to 3.
		colleagues.performItemClick(null, 2, 2);
		assertEquals("3", text(panter, R.id.tips));

		tab(panter, R.id.externalPersonnel);
		ListView external = shownList(panter, 2);
		// Ticking external position 1 raises the counter to 4.
		external.performItemClick(null, 1, 1);
		assertEquals("4", text(panter, R.id.tips));

		tab(panter, R.id.choosedPersonnel);
		ListView chosen = shownList(panter, 4);
		// Deleting the first chosen row lowers both the counter and the chosen list to 3.
		row(chosen, 0).findViewById(R.id.delete).performClick();
		assertEquals("3", text(panter, R.id.tips));
		assertEquals(3, chosen.getCount());

		panter.findViewById(R.id.top_view_back).performClick();
		// Backing out returns RESULT_OK with the chosen list, which no longer holds the deleted
		// entry.
		assertEquals(Activity.RESULT_OK, shadowOf(panter).getResultCode());
		assertEquals("[王五, 陈晨, 周敏]", names(shadowOf(panter).getResultIntent()));
	}

	@Test
	public void externalPartnerIsCreated() {
		PanterActivity panter = open(intent(PanterActivity.class));
		shownList(panter, 4);
		tab(panter, R.id.externalPersonnel);
		ListView external = shownList(panter, 2);
		((View) external.getParent().getParent()).findViewById(R.id.create).performClick();
		// The create screen was started for a result, so it is opened by hand from that intent.
		Activity create = open(shadowOf(panter).getNextStartedActivityForResult().intent);
		((EditText) create.findViewById(R.id.name)).setText("吴昊");
		create.findViewById(R.id.sure).performClick();
		// A name alone is refused, since both fields are required.
		assertEquals("姓名和公司不能为空", toast());
		((EditText) create.findViewById(R.id.company)).setText("示例物流有限公司");
		create.findViewById(R.id.sure).performClick();
		waitFor(create::isFinishing);
		assertEquals("提交成功", toast());
		// The create screen's result is handed back to the picker by hand.
		shadowOf(panter).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

		// The new contact appears at position 1 with its image hidden, and a fresh picker lists 3
		// external people, so the contact was stored.
		assertEquals(3, external.getCount());
		assertEquals("吴昊", ((TextView) row(external, 1).findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, row(external, 1).findViewById(R.id.image).getVisibility());
		PanterActivity again = open(intent(PanterActivity.class));
		shownList(again, 4);
		tab(again, R.id.externalPersonnel);
		shownList(again, 3);
	}

	@Test
	public void reopenedPickerTicksExactlyTheSavedPartners() {
		// 周敏's ClientID 2 is also 李四's UserID
		ConsumptionDetailsActivity form = open(intent(ConsumptionDetailsActivity.class));
		ConsumptionJobsTest.type(form, R.id.money, "300");
		ConsumptionJobsTest.costType(form, 2, 1);
		PanterActivity panter = ConsumptionJobsTest.tap(form, R.id.partnerView);
		// Colleague position 2 and external position 1 are ticked, and the form shows both names.
		shownList(panter, 4).performItemClick(null, 2, 2);
		tab(panter, R.id.externalPersonnel);
		shownList(panter, 2).performItemClick(null, 1, 1);
		panter.findViewById(R.id.top_view_back).performClick();
		ConsumptionJobsTest.answer(form, panter);
		assertEquals("王五、周敏", text(form, R.id.partner));
		ConsumptionJobsTest.saved(form);

		// The record reopens as id 1, since the reset left no earlier records, and this waits for
		// its partners to load.
		ConsumptionDetailsActivity again = open(intent(ConsumptionDetailsActivity.class).putExtra("id", 1));
		waitFor(() -> text(again, R.id.partner).equals("王五、周敏"));
		PanterActivity reopened = ConsumptionJobsTest.tap(again, R.id.partnerView);
		shownList(reopened, 4);
		tab(reopened, R.id.externalPersonnel);
		shownList(reopened, 2);
		// A counter of 2 shows that only the two saved partners are ticked, despite the shared id.
		assertEquals("2", text(reopened, R.id.tips));
		reopened.findViewById(R.id.top_view_back).performClick();
		assertEquals("[王五, 周敏]", names(shadowOf(reopened).getResultIntent()));
	}

	private static void tab(PanterActivity panter, int button) {
		((RadioButton) panter.findViewById(button)).setChecked(true);
	}

	/** The list on the tab now shown, once it holds the given number of people. */
	private static ListView shownList(Activity screen, int count) {
		final ListView[] shown = new ListView[1];
		// The one-element array lets the lambda keep the list it found. waitFor keeps running the
		// looper, so loaded rows arrive before the count is checked.
		waitFor(() -> (shown[0] = shown(screen.getWindow().getDecorView())) != null && shown[0].getCount() == count);
		return shown[0];
	}

	private static ListView shown(View view) {
		// The search is depth-first, and the first ListView that isShown wins, which requires it
		// and its ancestors to be visible.
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = shown(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View row(ListView list, int position) {
		// Measuring and laying out at an exact 1080 by 4000 makes the ListView create its row
		// views. getChildAt then counts from the first visible row.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.getChildAt(position);
	}

	@SuppressWarnings("unchecked")
	private static String names(Intent result) {
		List<String> names = new ArrayList<String>();
		for (AtndsUser user : (List<AtndsUser>) result.getSerializableExtra("list")) {
			// Entries with a positive ClientID are named by ClientName, the rest by UserName.
			names.add(user.getClientID() > 0 ? user.getClientName() : user.getUserName());
		}
		return names.toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
