/*
 * Drives the loan detail screen end to end against the app server. A loan is given a name and an
 * amount, then a currency, date, projects, cost centre, remark, approver and photos; it is saved
 * or submitted and reopened by id and status. Each sub-screen is reached with follow(), which
 * opens the started activity and records its request in started. answer() clicks a button on that
 * screen and hands its result back to the loan, so the two must be called in that order. pickRow()
 * and photos() wait for lists to load before touching child views. addPhoto() answers the gallery
 * or camera request with PNG bytes registered on the content resolver.
 */
package com.jalneria.BPOCS.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalneria.BPOCS.JobSupport;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.activity.loan.LoanDetailActivity;
import com.jalneria.BPOCS.bean.PictrueBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** J30: a loan is written, priced, dated, split, remarked, given an approver and photos, submitted and read back. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailTest {

	private LoanDetailActivity loan;
	/**
	 * Set by follow() and read by answer(), so each answer goes back as the result of the last
	 * screen followed.
	 */
	private IntentForResult started;

	@Before
	public void setUp() {
		JobSupport.server();
		JobSupport.login(JobSupport.APPLICANT);
	}

	@Test
	public void newLoanIsSubmittedInRmbWithItsPhotoAndReadBack() {
		// Opened with no id or status extras, the screen starts a new loan.
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		assertEquals("新增借款", text(R.id.top_view_text));
		type(R.id.business, "上海出差借款");
		type(R.id.money, "100");
		loan.findViewById(R.id.business).requestFocus();
		// Moving focus away from the amount formats 100 as 100.00.
		assertEquals("100.00", text(R.id.money));

		pickUsd();
		assertEquals("USD", text(R.id.moneyType));

		Activity date = follow(R.id.consumptionDateView);
		((NumberPicker) date.findViewById(R.id.wheel_year)).setValue(2025);
		((NumberPicker) date.findViewById(R.id.wheel_month)).setValue(3);
		((NumberPicker) date.findViewById(R.id.wheel_date)).setValue(5);
		answer(date, R.id.sure);

		answer(pickRow(follow(R.id.ll_project_center), R.id.projectListview), R.id.sure);
		answer(pickRow(follow(R.id.ll_cost_center), R.id.projectListview), R.id.sure);
		Activity remark = follow(R.id.remarkView);
		((EditText) remark.findViewById(R.id.content)).setText("高铁往返");
		answer(remark, R.id.sure);
		// The approver row becomes visible only after a delay, so the test waits for it before
		// opening it.
		JobSupport.waitFor(() -> loan.findViewById(R.id.ll_attach).getVisibility() == View.VISIBLE);
		// The approver screen returns through its back button, not a sure button.
		answer(pickRow(follow(R.id.ll_attach), R.id.internalListView), R.id.top_view_back);
		assertFalse(text(R.id.attach_approval_person).isEmpty());

		addPhoto(R.id.choosePhoto);
		addPhoto(R.id.takePhoto);
		// The latest toast after the camera photo reports that the upload succeeded.
		assertEquals("上传成功", JobSupport.toast());
		GridView photos = loan.findViewById(R.id.attachmentgridview);
		// populateItems builds the grid's child views, which getChildAt and performItemClick need.
		shadowOf(photos).populateItems();
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent show = shadowOf(loan).getNextStartedActivityForResult().intent;
		ImageShowActivity image = JobSupport.open(show);
		// On a new loan, the picture viewer hides its update and delete buttons.
		assertEquals(View.GONE, image.findViewById(R.id.update).getVisibility());
		assertEquals(View.GONE, image.findViewById(R.id.delete).getVisibility());
		photos.getChildAt(0).findViewById(R.id.closeimage).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定删除该照片吗？", ((TextView) confirm.findViewById(R.id.dialogcontent)).getText().toString());
		confirm.findViewById(R.id.dialogsubmit).performClick();
		// Two photos were added, and confirming the delete leaves one.
		assertEquals(1, photos.getAdapter().getCount());

		loan.findViewById(R.id.submit).performClick();
		JobSupport.waitFor(loan::isFinishing);
		assertEquals("提交成功", JobSupport.toast());
		List<Intent> sent = shadowOf(loan.getApplication()).getBroadcastIntents();
		// The save broadcast is the second to last one sent, so one more broadcast follows it.
		assertEquals("com.jalneria.bpocs.reim.save", sent.get(sent.size() - 2).getAction());

		// Loan 1 with status 2 reads back what was submitted; the wait covers both the approver
		// and the details arriving.
		open(1, 2);
		JobSupport.waitFor(() -> text(R.id.approval_name).length() > 0 && text(R.id.business).length() > 0);
		assertEquals("上海出差借款", text(R.id.business));
		// 100 USD reads back as 710.00 RMB, so the server stored the amount converted at 7.1 per
		// dollar.
		assertEquals("710.00", text(R.id.money));
		assertEquals("RMB", text(R.id.moneyType));
		assertEquals("2025-03-05", text(R.id.consumptionDate));
		assertEquals("高铁往返", text(R.id.remark));
		assertFalse(text(R.id.project_center).isEmpty() || text(R.id.cost_center).isEmpty());
		assertEquals("张三-提交", text(R.id.approval_name));
		PictrueBean photo = (PictrueBean) photos(1).getAdapter().getItem(0);
		// The uploaded photo comes back with a positive attachment id and a thumbnail URL ending
		// in _thumb.jpg.
		assertTrue(photo.getAthID() > 0 && photo.getThumbnailUrl().endsWith("_thumb.jpg"));
		Intent panter = click(R.id.ll_attach);
		assertEquals(2, panter.getIntExtra("tag", 0));
	}

	@Test
	public void saveRefusesNoNameNoAmountAndZero() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		type(R.id.money, "5");
		loan.findViewById(R.id.save).performClick();
		// The name is checked before the amount, so an amount of 5 with no name still gets the
		// name toast.
		assertEquals("请填写单据名称", JobSupport.toast());
		type(R.id.business, "备用金");
		type(R.id.money, "");
		loan.findViewById(R.id.submit).performClick();
		assertEquals("请填写借款金额", JobSupport.toast());
		loan.findViewById(R.id.business).requestFocus();
		// Losing focus turns the empty amount into 0.00, which save then refuses as zero.
		assertEquals("0.00", text(R.id.money));
		loan.findViewById(R.id.save).performClick();
		assertEquals("金额不能为0", JobSupport.toast());
		assertFalse(loan.isFinishing());
	}

	@Test
	public void amountTakesSevenDigitsAndTwoDecimals() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		EditText money = loan.findViewById(R.id.money);
		assertEquals("0.00", text(R.id.money));
		money.requestFocus();
		// Focusing an amount of 0.00 clears it for typing.
		assertEquals("", text(R.id.money));
		for (char c : "12345678.505".toCharArray()) {
			money.append(String.valueOf(c));
		}
		// Appended one character at a time, 12345678.505 keeps seven integer digits and two
		// decimals: the eighth digit 8 and the third decimal 5 are dropped, giving 1234567.50.
		assertEquals("1234567.50", text(R.id.money));
		loan.findViewById(R.id.business).requestFocus();
		// A value that already has two decimals is left unchanged when focus moves away.
		assertEquals("1234567.50", text(R.id.money));
	}

	@Test
	public void onlyNewDraftAndReturnedLoansAreEditable() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		type(R.id.business, "差旅");
		type(R.id.money, "300");
		addPhoto(R.id.choosePhoto);
		loan.findViewById(R.id.save).performClick();
		JobSupport.waitFor(loan::isFinishing);
		assertEquals("保存成功", JobSupport.toast());
		for (int status = 0; status <= 5; status++) {
			// Statuses 0, 1 and 3 are editable; 2, 4 and 5 are read-only.
			boolean editable = status == 0 || status == 1 || status == 3;
			int shown = editable ? View.VISIBLE : View.GONE;
			open(1, status);
			JobSupport.waitFor(() -> text(R.id.business).length() > 0);
			assertEquals(shown, loan.findViewById(R.id.saveandsubmit).getVisibility());
			assertEquals(shown, loan.findViewById(R.id.tianjiafujian).getVisibility());
			assertEquals(editable, loan.findViewById(R.id.money).isEnabled());
			// Each status reopens loan 1 with its one photo, and the delete mark on that photo
			// shows only when the loan is editable.
			assertEquals(shown, photos(1).getChildAt(0).findViewById(R.id.closeimage).getVisibility());
			// The editable extra tells the remark screen whether it may change the text.
			assertEquals(editable, click(R.id.remarkView).getBooleanExtra("editable", false));
		}
	}

	@Test
	public void projectsOpenOnAnEmptyAmountAndKeepTheirRateSplit() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		loan.findViewById(R.id.money).requestFocus();
		// With the amount field focused and empty, the project screen is sent an empty count.
		assertEquals("", click(R.id.ll_project_center).getStringExtra("count"));
		type(R.id.money, "100");
		loan.findViewById(R.id.business).requestFocus();
		Activity projects = pickRow(follow(R.id.ll_project_center), R.id.projectListview);
		AbsListView rows = projects.findViewById(R.id.projectListview);
		shadowOf(rows).populateItems();
		rows.getChildAt(1).findViewById(R.id.moneyView).performClick();
		Dialog split = ShadowDialog.getLatestDialog();
		// Choosing rate makes the 40 typed next a rate, which comes back as split type 1.
		split.findViewById(R.id.rate).performClick();
		((EditText) split.findViewById(R.id.number)).setText("40");
		split.findViewById(R.id.sure).performClick();
		answer(projects, R.id.sure);
		@SuppressWarnings("unchecked")
		List<ReimbursementBean.Project> list = (List<ReimbursementBean.Project>) click(R.id.ll_project_center).getSerializableExtra("list");
		assertEquals(1, list.get(0).getSplitType());
		assertEquals(40.0, list.get(0).getRate(), 0);
	}

	@Test
	public void foreignLoanRefusedByTheServerIsConvertedWhenSavedAgain() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		// A name of a single space is refused like an empty one; the test waits for the toast
		// rather than checking it at once.
		type(R.id.business, " ");
		type(R.id.money, "100");
		loan.findViewById(R.id.business).requestFocus();
		pickUsd();
		loan.findViewById(R.id.save).performClick();
		JobSupport.waitFor(() -> "请填写单据名称".equals(JobSupport.toast()));
		type(R.id.business, "备用金");
		loan.findViewById(R.id.save).performClick();
		JobSupport.waitFor(loan::isFinishing);
		open(1, 1);
		JobSupport.waitFor(() -> text(R.id.business).length() > 0);
		// Saved again with a real name, the 100 USD reads back as 710.00.
		assertEquals("710.00", text(R.id.money));
	}

	@Test
	public void cameraAnswerWithoutDataUploadsAndAMissingPictureIsRefused() {
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class));
		// The camera answers with an empty intent and no data, yet the picture at the requested
		// output URI is still uploaded.
		addPhoto(R.id.takePhoto, new Intent());
		loan.findViewById(R.id.tianjiafujian).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		Intent app = shadowOf(loan).getNextStartedActivityForResult().intent;
		Uri picture = Uri.parse("file:///sdcard/DCIM/deleted.jpg");
		shadowOf(loan).receiveResult(app, Activity.RESULT_OK, new Intent().setData(picture));
		JobSupport.waitFor(() -> "上传失败".equals(JobSupport.toast()));
		// A gallery URI with no registered content fails to upload, and the grid keeps its one
		// photo.
		assertEquals(1, photos(1).getAdapter().getCount());
	}

	/** Picks the second currency, USD, in the currency picker. */
	private void pickUsd() {
		Activity currency = follow(R.id.moneyTypeView);
		GridView grid = currency.findViewById(R.id.moneyTypeGrid);
		// The currency grid gets its adapter only after its list loads.
		JobSupport.waitFor(() -> grid.getAdapter() != null);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		answer(currency, R.id.sure);
	}

	private void open(int id, int status) {
		// The id and status extras make the screen load an existing loan instead of starting a new
		// one.
		loan = JobSupport.open(JobSupport.intent(LoanDetailActivity.class).putExtra("id", id).putExtra("status", status));
	}

	private String text(int id) {
		return ((TextView) loan.findViewById(id)).getText().toString();
	}

	private void type(int id, String s) {
		// Focus comes first, so the field's focus handling, such as the amount formatting, runs as
		// it would for a user.
		loan.findViewById(id).requestFocus();
		((EditText) loan.findViewById(id)).setText(s);
	}

	private Intent click(int id) {
		loan.findViewById(id).performClick();
		// Returns the intent that the click started, without opening that screen.
		return shadowOf(loan).getNextStartedActivityForResult().intent;
	}

	private Activity follow(int id) {
		loan.findViewById(id).performClick();
		started = shadowOf(loan).getNextStartedActivityForResult();
		return JobSupport.open(started.intent);
	}

	private void answer(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The loan receives the screen's own result code and intent, matched to the request that
		// follow() stored.
		shadowOf(loan).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static Activity pickRow(Activity screen, int list) {
		AbsListView rows = screen.findViewById(list);
		// Waiting for more than one row makes sure position 1, the second row, exists before it is
		// clicked.
		JobSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		return screen;
	}

	private GridView photos(int count) {
		GridView grid = loan.findViewById(R.id.attachmentgridview);
		// Waits until the adapter holds the expected count, as a photo is added only after its
		// upload answers.
		JobSupport.waitFor(() -> grid.getAdapter().getCount() == count);
		shadowOf(grid).populateItems();
		return grid;
	}

	/** Chooses the gallery or the camera in the photo dialog and returns a picture as that app would. */
	private void addPhoto(int button) {
		addPhoto(button, null);
	}

	/** As above; the camera answers with the given intent. */
	private void addPhoto(int button, Intent cameraAnswer) {
		int before = ((GridView) loan.findViewById(R.id.attachmentgridview)).getAdapter().getCount();
		loan.findViewById(R.id.tianjiafujian).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Intent app = shadowOf(loan).getNextStartedActivityForResult().intent;
		// The camera writes where EXTRA_OUTPUT points, so its picture is registered there; the
		// gallery answers with a content URI in the result data.
		Uri picture = button == R.id.takePhoto ? (Uri) app.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
				: Uri.parse("content://media/external/images/media/9");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40x30 PNG gives the resolver real image bytes to read.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(loan.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// The camera's result carries cameraAnswer, null by default, while the gallery's result
		// carries the picked URI.
		shadowOf(loan).receiveResult(app, Activity.RESULT_OK, button == R.id.takePhoto ? cameraAnswer : new Intent().setData(picture));
		photos(before + 1);
	}
}
