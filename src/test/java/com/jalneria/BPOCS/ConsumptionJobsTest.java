/*
 * Robolectric tests of the consumption record screens, driving the real activities against the
 * server started in setUp. Most steps follow one pattern: tap a view, open the screen it started
 * for a result with `started`, act on that screen, then call `answer` to hand its result code and
 * intent back through receiveResult, as the framework would. Lists, toasts and reloaded forms fill
 * in from server answers, so checks on them wait with waitFor. `idle` runs tasks posted to the
 * main looper after taps that change views. Several tests save a record and then reopen it by "id"
 * to check that what was stored matches what was entered.
 */
package com.jalneria.BPOCS;

import static com.jalneria.BPOCS.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalneria.BPOCS.activity.consumption.ChooseReimbursementDialogActivity;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsNoWriteActivity;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.activity.consumption.MoreDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.MoreDetailsDialogActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.bean.CityBean;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.FeedSmallBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import appserver.AppServer;

/** The consumption record jobs (J10-J14, J17-J21) through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionJobsTest {

	@Before
	public void setUp() {
		server();
	}

	static String text(Activity screen, int id) {
		// Searches the whole window through the decor view and reads the TextView found there.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the screen the last tap started for a result. */
	static <T extends Activity> T started(Activity from) {
		// Takes the start that the last tap recorded for a result, so each call consumes one
		// recorded start, and shows that screen.
		return open(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	static <T extends Activity> T tap(Activity from, View view) {
		view.performClick();
		return started(from);
	}

	static <T extends Activity> T tap(Activity from, int id) {
		return tap(from, from.findViewById(id));
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void answer(Activity from, Activity picker) {
		// The picker must have finished itself before its result is delivered, as on a device.
		assertTrue(picker.isFinishing());
		// Passing the picker's own intent lets the shadow match it to the request that started it,
		// so the caller receives the right request code.
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Row of a list or grid once the server has filled it, as the user taps it. */
	static View row(Activity screen, int listId, int position) {
		AdapterView<?> list = screen.findViewById(listId);
		// Waits for the row's view to be laid out, not only for the adapter to have data, because
		// the click below needs the real child view.
		waitFor(() -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		// Uses the actual row view so listeners that read views inside the row see the tapped one.
		list.performItemClick(row, position, position);
		idle();
		return row;
	}

	/** The main screen's quick-add popup item opens the record screen. */
	static ConsumptionDetailsActivity fromPopup(MainTabActivity main, int item) {
		main.findViewById(R.id.moreBtn).performClick();
		main.popView.getContentView().findViewById(item).performClick();
		return open(nextStarted(main));
	}

	static ConsumptionDetailsActivity newRecord() {
		login(APPLICANT);
		return open(intent(ConsumptionDetailsActivity.class));
	}

	/** Chooses small type `small` of big category `big` and goes back to the form. */
	static void costType(ConsumptionDetailsActivity form, int big, int small) {
		Activity types = tap(form, R.id.costTypeView);
		AdapterView<?> list = types.findViewById(R.id.smallFeedListView);
		// the first category's types come first: a tap before them would race their answer
		waitFor(() -> list.getCount() > 0);
		// Category 0's types are already showing, so only other categories need a tap on the big
		// list.
		if (big > 0) {
			row(types, R.id.bigFeedListView, big);
		}
		// The small list still holds the previous category's types until the answer arrives. The
		// first item's Fee1Code must therefore equal big+1 as a string: big 4 waits for "5", and
		// big 0 waits for "1".
		waitFor(() -> list.getCount() > 0 && ((FeedSmallBean) list.getItemAtPosition(0)).getFee1Code().equals(big + 1 + ""));
		// The tap goes on the row's itemView, which is the view that takes the choice.
		row(types, R.id.smallFeedListView, small).findViewById(R.id.itemView).performClick();
		idle();
		types.findViewById(R.id.top_view_back).performClick();
		answer(form, types);
	}

	static void date(Activity picker, int year, int month, int day) {
		((NumberPicker) picker.findViewById(R.id.wheel_year)).setValue(year);
		((NumberPicker) picker.findViewById(R.id.wheel_month)).setValue(month);
		((NumberPicker) picker.findViewById(R.id.wheel_date)).setValue(day);
		picker.findViewById(R.id.sure).performClick();
	}

	/** A picture file the camera or the gallery hands over under this address. */
	static Uri picture(Uri uri) throws Exception {
		// Writes a 64×48 JPEG filled with one color to a temporary file.
		File file = File.createTempFile("photo", ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registers the stream for this address, so the app's openInputStream on the URI reads the
		// JPEG. One stream is registered per call.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
		return uri;
	}

	static void saved(ConsumptionDetailsActivity form) {
		form.findViewById(R.id.save).performClick();
		waitFor(form::isFinishing);
		// The toast is read only after the form has finished, when the save answer has arrived.
		assertEquals("添加成功", toast());
	}

	@Test
	public void newRecordFromThePopupIsSavedListedAndReopened() {
		MainTabActivity main = open(login(APPLICANT));
		ConsumptionDetailsActivity form = fromPopup(main, R.id.add_consumption);
		assertEquals("新增消费", text(form, R.id.top_view_text));
		type(form, R.id.business, "文具店");
		type(form, R.id.money, "88.8");
		// Category 4, type 0 is the type the reopened record later names as office supplies.
		costType(form, 4, 0);
		Activity day = tap(form, R.id.consumptionDateView);
		date(day, 2024, 3, 5);
		answer(form, day);
		// The form shows the date just picked without zero padding, while the reopened record
		// shows month and day padded.
		assertEquals("2024-3-5", text(form, R.id.consumptionDate));
		saved(form);

		// The consumption tab is a child activity of the main tab screen, reached through its
		// LocalActivityManager.
		Activity tab = main.getLocalActivityManager().getActivity("consumption");
		AdapterView<?> list = tab.findViewById(R.id.allSwip);
		waitFor(() -> list.getChildCount() > 0 && "文具店".equals(text(tab, R.id.conName)));
		assertEquals("88.80", text(tab, R.id.conMoney));
		// Tapping the row's name view opens the saved record for editing.
		tab.findViewById(R.id.nameView).performClick();
		ConsumptionDetailsActivity again = open(nextStarted(tab));
		waitFor(() -> text(again, R.id.costType).equals("办公用品"));
		assertEquals("消费", text(again, R.id.top_view_text));
		assertEquals("88.80", text(again, R.id.money));
		assertEquals("2024-03-05", text(again, R.id.consumptionDate));
	}

	@Test
	public void quickPhotoOpensTheCameraAndUploadsThePicture() throws Exception {
		ConsumptionDetailsActivity form = fromPopup(open(login(APPLICANT)), R.id.photograph);
		// The quick-photo item starts the camera straight away, before the user touches the form.
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The picture is placed at the EXTRA_OUTPUT address the form chose, because a camera
		// writes there instead of returning data.
		picture(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A null data intent matches what a camera returns after writing to EXTRA_OUTPUT.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(() -> "上传成功".equals(toast()));

		ImageShowActivity show = tap(form, R.id.photo);
		// After the upload, the image screen receives the address of the uploaded file under the
		// server's files path.
		assertTrue(show.getIntent().getStringExtra("url").startsWith("http://api.service.example:81/files/"));
	}

	/** The open row of the cost-type list as it is on screen after a layout pass of the list (a device makes them often). */
	static View shownRow(Activity types) {
		ViewGroup list = types.findViewById(R.id.smallFeedListView);
		// Forces a layout pass so the search sees the rows as the list really lays them out.
		list.requestLayout();
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row is open when its viewContainer is shown. The first open row is returned, or
			// null if no row is open.
			if (list.getChildAt(i).findViewById(R.id.viewContainer).isShown()) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Picks, from the open row, the city in list row `city`. */
	static void pickCity(Activity types, int view, int city) {
		Activity picker = tap(types, shownRow(types).findViewById(view));
		row(picker, R.id.internalListView, city);
		picker.findViewById(R.id.top_view_back).performClick();
		answer(types, picker);
	}

	/** Picks, from the open row, that day of March 2024. */
	static void pickDay(Activity types, int view, int day) {
		Activity picker = tap(types, shownRow(types).findViewById(view));
		date(picker, 2024, 3, day);
		answer(types, picker);
	}

	@Test
	public void costTypeWithSpecialFieldsFillsTheForm() {
		ConsumptionDetailsActivity form = newRecord();
		type(form, R.id.money, "1200");
		Activity types = tap(form, R.id.costTypeView);
		// Type 0 of the first category is the plane ticket, whose open row carries the special
		// fields filled in below.
		row(types, R.id.smallFeedListView, 0).findViewById(R.id.itemView).performClick();
		((EditText) shownRow(types).findViewById(R.id.trainNumber)).setText("MU5137");
		pickCity(types, R.id.startCity, 0);
		pickCity(types, R.id.endCity, 1);
		pickDay(types, R.id.startDateView, 5);
		pickDay(types, R.id.endDateView, 7);
		Activity partners = tap(types, shownRow(types).findViewById(R.id.partnerView));
		AdapterView<?> colleagues = partners.findViewById(R.id.internalListView);
		// Four colleagues are offered; tapping rows 0 and 1 selects both before going back.
		waitFor(() -> colleagues.getCount() == 4);
		colleagues.performItemClick(null, 0, 0);
		colleagues.performItemClick(null, 1, 1);
		partners.findViewById(R.id.top_view_back).performClick();
		answer(types, partners);
		View plane = shownRow(types);
		// Several partners are joined with "、" in the order they were picked.
		String[] shown = {"MU5137", "北京", "成都", "2024-3-5", "2024-3-7", "李四、孙七"};
		int[] ids = {R.id.trainNumber, R.id.startCity, R.id.endCity, R.id.startDate, R.id.endDate, R.id.partner};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(plane, ids[i]));
		}
		types.findViewById(R.id.top_view_back).performClick();
		answer(form, types);
		assertEquals("飞机票", text(form, R.id.costType));
		assertEquals(View.VISIBLE, form.findViewById(R.id.costTypeMore).getVisibility());
		// The reopened form shows padded dates, so those two expected values are replaced after
		// the picker checks.
		shown[3] = "2024-03-05";
		shown[4] = "2024-03-07";
		saved(form);

		// the saved record loses nothing when its picker is opened and left again
		ConsumptionDetailsActivity again = open(intent(ConsumptionDetailsActivity.class).putExtra("id", 1));
		waitFor(() -> text(again, R.id.costType).equals("飞机票"));
		Activity reopened = tap(again, R.id.costTypeView);
		// The picker opens with the saved type's row expanded, so the test waits for that row and
		// its partners to appear.
		waitFor(() -> shownRow(reopened) != null && text(shownRow(reopened), R.id.partner).equals("李四、孙七"));
		reopened.findViewById(R.id.top_view_back).performClick();
		answer(again, reopened);
		// Saving again without changes and then reopening a third time shows that leaving the
		// picker kept every special field.
		again.findViewById(R.id.save).performClick();
		waitFor(again::isFinishing);
		ConsumptionDetailsActivity third = open(intent(ConsumptionDetailsActivity.class).putExtra("id", 1));
		waitFor(() -> text(third, R.id.costType).equals("飞机票"));
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(third, ids[i]));
		}
	}

	@Test
	public void currencyIsChosenFromTheServersList() {
		ConsumptionDetailsActivity form = newRecord();
		assertEquals("RMB", text(form, R.id.moneyType));
		Activity money = tap(form, R.id.moneyTypeView);
		row(money, R.id.moneyTypeGrid, 1);
		money.findViewById(R.id.sure).performClick();
		// The chosen currency's exchange rate, 7.1, travels in the result intent along with its
		// code.
		assertEquals(7.1, shadowOf(money).getResultIntent().getDoubleExtra("rate", 0), 0);
		answer(form, money);
		assertEquals("USD", text(form, R.id.moneyType));
		// with the server out of reach there is no list: sure cancels
		AppServer.stop();
		Activity offline = tap(form, R.id.moneyTypeView);
		offline.findViewById(R.id.sure).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
		AppServer.start();
	}

	@Test
	public void cityOfATaxiRideIsPickedFromTheIndexedList() {
		ConsumptionDetailsActivity form = newRecord();
		// Type 2 of category 0 needs a city, so the form shows the city row.
		costType(form, 0, 2);
		assertEquals(View.VISIBLE, form.findViewById(R.id.cityInView).getVisibility());
		Activity city = tap(form, R.id.city);
		AdapterView<?> cities = city.findViewById(R.id.internalListView);
		row(city, R.id.internalListView, 1);
		View bar = city.findViewById(R.id.sidebar);
		// Touches the middle of the seventh of 26 equal bands of the sidebar. With a 520-pixel bar
		// that is y=130, band 6, and the list scrolls so its first visible city belongs to that
		// index.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 6.5f / 26, 0));
		idle();
		assertEquals("广州", ((CityBean) cities.getItemAtPosition(cities.getFirstVisiblePosition())).getCityName());
		city.findViewById(R.id.top_view_back).performClick();
		answer(form, city);
		// The city comes from the row tapped earlier; the sidebar only scrolls and does not change
		// the choice.
		assertEquals("成都", text(form, R.id.city));
	}

	@Test
	public void remarkIsWrittenAndShownAgain() {
		ConsumptionDetailsActivity form = newRecord();
		Activity remark = tap(form, R.id.remarkView);
		type(remark, R.id.content, "客户拜访");
		remark.findViewById(R.id.sure).performClick();
		answer(form, remark);
		assertEquals("客户拜访", text(form, R.id.remark));
		remark = tap(form, R.id.remarkView);
		assertEquals("客户拜访", text(remark, R.id.content));
		// The remark screen opens with the saved text and keeps it editable.
		assertTrue(remark.findViewById(R.id.content).isEnabled());
	}

	@Test
	public void moreFieldsTakeAnOptionAndAText() {
		ConsumptionDetailsActivity form = newRecord();
		MoreDetailsActivity more = tap(form, R.id.moreDetailsView);
		// Row 0 is an option field, so tapping it starts an option picker; row 1 is a text field
		// and starts a text dialog.
		row(more, R.id.moreDetailsListview, 0);
		Activity options = started(more);
		assertEquals("请选择客户", text(options, R.id.chooseType));
		row(options, R.id.listView, 1);
		options.findViewById(R.id.sure).performClick();
		answer(more, options);
		row(more, R.id.moreDetailsListview, 1);
		Activity field = started(more);
		assertEquals("发票号", text(field, R.id.chooseType));
		type(field, R.id.feedback, "FP001");
		field.findViewById(R.id.sure).performClick();
		answer(more, field);
		idle();
		AdapterView<?> rows = more.findViewById(R.id.moreDetailsListview);
		assertEquals("样例制造", ((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText().toString());
		assertEquals("FP001", ((TextView) rows.getChildAt(1).findViewById(R.id.content)).getText().toString());
		more.findViewById(R.id.sure).performClick();
		answer(form, more);

		more = tap(form, R.id.moreDetailsView);
		// The form sends the stored fields back into the screen, with the option's code and the
		// typed text kept.
		List<ConsumptionBean.ExtField> fields = (List<ConsumptionBean.ExtField>) more.getIntent().getSerializableExtra("fields");
		assertEquals("K002", fields.get(0).getFieldValueCode());
		assertEquals("FP001", fields.get(1).getFieldValueName());

		// a field the company no longer has: the server answers with an error and sure cancels
		Activity gone = open(intent(MoreDetailsDialogActivity.class).putExtra("fieldCode", "GONE").putExtra("fieldName", "客户"));
		waitFor(() -> "自定义字段不存在".equals(toast()));
		gone.findViewById(R.id.sure).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gone).getResultCode());
	}

	@Test
	public void recordIsLinkedToANewAndThenToAnExistingReimbursement() {
		ConsumptionDetailsActivity form = newRecord();
		type(form, R.id.money, "10");
		costType(form, 0, 0);
		ChooseReimbursementDialogActivity choose = tap(form, R.id.forReimbursementView);
		// no keyboard is up: cancel closes the dialog
		Activity cancelled = tap(choose, R.id.add);
		idle();
		// dismissView closes the add dialog without saving anything.
		cancelled.findViewById(R.id.dismissView).performClick();
		assertTrue(cancelled.isFinishing());
		Activity add = tap(choose, R.id.add);
		add.findViewById(R.id.sure).performClick();
		assertEquals("请输入报销单名称", toast());
		type(add, R.id.reimbursementName, "三月差旅");
		type(add, R.id.reimbursementRemark, "北京出差");
		add.findViewById(R.id.sure).performClick();
		// Two results are chained: the new reimbursement goes back to the chooser, and then the
		// chooser's choice goes back to the form.
		answer(choose, add);
		answer(form, choose);
		assertEquals("三月差旅", text(form, R.id.forReimbursement));
		saved(form);

		// The session from newRecord's login is still active, so the second record opens without
		// logging in again.
		ConsumptionDetailsActivity second = open(intent(ConsumptionDetailsActivity.class));
		type(second, R.id.money, "20");
		costType(second, 0, 1);
		choose = tap(second, R.id.forReimbursementView);
		// The reimbursement created above is now the first row, and tapping it selects it.
		assertEquals("三月差旅", ((TextView) row(choose, R.id.listView, 0).findViewById(R.id.itemtext)).getText().toString());
		choose.findViewById(R.id.sure).performClick();
		answer(second, choose);
		saved(second);
		ConsumptionDetailsActivity reopened = open(intent(ConsumptionDetailsActivity.class).putExtra("id", 2));
		waitFor(() -> text(reopened, R.id.forReimbursement).equals("三月差旅"));
	}

	@Test
	public void attachmentIsAddedReplacedAndDeleted() throws Exception {
		// Marks external storage as mounted before the gallery flow runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConsumptionDetailsActivity form = newRecord();
		form.findViewById(R.id.photo).performClick();
		// Tapping the photo with no attachment opens a dialog offering the gallery and the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = picture(Uri.parse("content://media/external/images/media/7"));
		// The gallery returns the chosen picture's address as the result data.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> "上传成功".equals(toast()));

		ImageShowActivity show = tap(form, R.id.photo);
		assertEquals(View.VISIBLE, show.findViewById(R.id.ll).getVisibility());
		// Choosing replace on the image screen returns to the form, which then starts the camera.
		show.findViewById(R.id.update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
		answer(form, show);
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		picture(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Clears the first upload's toast so the wait below can only be satisfied by the second
		// upload.
		ShadowToast.reset();
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(() -> "上传成功".equals(toast()));

		show = tap(form, R.id.photo);
		// The replacement is the second attachment uploaded, so it carries attachment id "2".
		assertEquals("2", show.getIntent().getStringExtra("athId"));
		show.findViewById(R.id.delete).performClick();
		answer(form, show);
		form.findViewById(R.id.photo).performClick();
		// After deletion, tapping the photo offers the choice dialog again, as for a record
		// without an attachment.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void readOnlyRecordOfAnApprovalShowsItsFieldsAndBudget() {
		ConsumptionBean bean = new ConsumptionBean();
		bean.setAmount(3000);
		bean.setRate(7.1);
		bean.setIsRbsm(1);
		// Special field types 4 and 5 are the ones that show the flight number and destination
		// city asserted below.
		bean.setSpecialFieldTypes(new int[]{4, 5});
		bean.setFlyNum("CA1234");
		bean.setToCityName("上海");
		bean.setBudgetRule(new ConsumptionBean.Budget());
		bean.getBudgetRule().setOrgName("研发部");
		bean.getBudgetRule().setLastAmount(20000);
		bean.setAthPath("http://api.service.example:81/files/t.jpg");
		Bundle extras = new Bundle();
		extras.putSerializable("ConsumptionBean", bean);
		extras.putString("costName", "三月差旅");
		Activity view = open(intent(ConsumptionDetailsNoWriteActivity.class).putExtras(extras));

		assertEquals("消费详情", text(view, R.id.top_view_text));
		// The amount is shown with two decimals: 3000 becomes "3000.00".
		assertEquals("3000.00", text(view, R.id.consumptionMoney));
		assertEquals(View.VISIBLE, view.findViewById(R.id.budgetView).getVisibility());
		// With a budget rule set, budgetView is shown and layout2 is hidden.
		assertEquals(View.GONE, view.findViewById(R.id.layout2).getVisibility());
		assertEquals("研发部", text(view, R.id.organization));
		assertEquals("CA1234", text(view, R.id.trainNumber));
		assertEquals("上海", text(view, R.id.endCity));
		assertEquals("三月差旅", text(view, R.id.forReimbursement));
		view.findViewById(R.id.photo).performClick();
		Intent show = shadowOf(view).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
		// The default of true means a missing extra would fail this check, so the read-only screen
		// must pass canEdit=false explicitly.
		assertFalse(show.getBooleanExtra("canEdit", true));
	}
}
