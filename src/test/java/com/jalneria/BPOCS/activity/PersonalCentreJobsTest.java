/*
 * Drives the personal centre, its edit screen and the enterprise bill screen under Robolectric,
 * against the server that JobSupport.server() prepares. Each test starts from the main tab screen
 * of a logged-in applicant. centre() opens the personal centre from the menu header and waits for
 * its profile. edit() opens the edit screen from there with request code 1 and pauses the centre,
 * so that a later resume() acts as the return and the tests can wait for the reloaded values.
 * Head-picture uploads are played through the gallery and crop results, with the picture bytes
 * registered on the content resolver.
 */
package com.jalneria.BPOCS.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.JobSupport;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.bean.UserInfoBean;
import com.jalneria.BPOCS.tools.SavePreferencesData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import appserver.AppServer;

/** J35-J37: personal centre, its edit screen and head picture, enterprise bill. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

	private MainTabActivity main;

	@Before
	public void setUp() {
		JobSupport.server();
		// The main screen is what the login intent starts; the helpers below reach the personal
		// centre and the enterprise bill from it.
		main = JobSupport.open(JobSupport.login(JobSupport.APPLICANT));
	}

	/** The personal centre as the menu header opens it, with its profile loaded. */
	private ActivityController<PersonalCenterActivity> centre() {
		main.findViewById(R.id.headerView).performClick();
		// setup() takes the centre through create, start and resume with the intent that the
		// header click started.
		ActivityController<PersonalCenterActivity> centre = Robolectric.buildActivity(
				PersonalCenterActivity.class, JobSupport.nextStarted(main)).setup();
		// The company line fills in only after the profile answers, so its text being non-empty
		// marks the profile as loaded.
		JobSupport.waitFor(() -> text(centre.get(), R.id.company).length() > 0);
		return centre;
	}

	/** Taps the edit icon and opens the edit screen it asks for; the centre goes to the background. */
	private EditPersonalCenterActivity edit(ActivityController<PersonalCenterActivity> centre) {
		// Clearing the queue makes the next started activity the one the edit icon asks for, not
		// one left over from opening the centre.
		shadowOf(centre.get()).clearNextStartedActivities();
		centre.get().findViewById(R.id.right_view_text).performClick();
		IntentForResult next = shadowOf(centre.get()).getNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		// Pausing the centre lets a later centre.resume() act as the return from the edit screen;
		// the tests rely on that resume to reload what was saved.
		centre.pause();
		return JobSupport.open(next.intent);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void personalCentreShowsTheProfileAndLogsOut() {
		PersonalCenterActivity centre = centre().get();
		assertEquals("张三", text(centre, R.id.top_view_text));
		assertEquals("研发部", text(centre, R.id.department));
		assertEquals("zhangsan@corp.example", text(centre, R.id.email));
		assertEquals("13800000001", text(centre, R.id.mobilephone));
		assertEquals("010-62000001", text(centre, R.id.numberphone));
		assertEquals("北京海淀区中关村1号", text(centre, R.id.address));
		// no head picture yet: the placeholder shows
		assertTrue(((ImageView) centre.findViewById(R.id.headerView)).getDrawable() != null);

		centre.findViewById(R.id.exit).performClick();
		Intent login = JobSupport.nextStarted(centre);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logging out finishes both the centre and the main screen beneath it, and empties the
		// stored Token.
		assertTrue(centre.isFinishing() && main.isFinishing());
		assertEquals("", new SavePreferencesData(centre).getStringData("Token"));
	}

	@Test
	public void editSavesTheNumbersAndUploadsTheCroppedHeadPicture() throws Exception {
		ActivityController<PersonalCenterActivity> centre = centre();
		EditPersonalCenterActivity edit = edit(centre);
		assertEquals("13800000001", text(edit, R.id.mobilephone));
		((EditText) edit.findViewById(R.id.mobilephone)).setText("13911112222");
		((EditText) edit.findViewById(R.id.address)).setText("北京朝阳区建国路2号");
		edit.findViewById(R.id.save).performClick();
		JobSupport.waitFor(edit::isFinishing);
		centre.resume();
		// The new number shows only after the centre resumes and reloads its profile, so the test
		// waits instead of checking at once.
		JobSupport.waitFor(() -> text(centre.get(), R.id.mobilephone).equals("13911112222"));
		assertEquals("北京朝阳区建国路2号", text(centre.get(), R.id.address));

		ImageView head = centre.get().findViewById(R.id.headerView);
		Drawable before = head.getDrawable();
		edit = edit(centre);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.headerView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answers with the picked URI, and the edit screen turns it into a crop
		// request for that same URI, checked next.
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// the crop screen writes its 280x280 picture where it was asked to
		Uri output = crop.intent.getParcelableExtra("output");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// registerInputStream makes reads of the crop's output URI return this 280x280 JPEG, so
		// the upload sends real image bytes.
		shadowOf(edit.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
		JobSupport.waitFor(() -> "上传成功".equals(JobSupport.toast()));
		// with the server out of reach the failed upload is told
		AppServer.stop();
		// A ByteArrayInputStream can be read only once, so the picture is registered again before
		// the second crop result.
		shadowOf(edit.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
		JobSupport.waitFor(() -> "上传失败".equals(JobSupport.toast()));
		// The server is started again so that the rest of this test, which reloads the centre, can
		// reach it.
		AppServer.start();

		edit.findViewById(R.id.cancle).performClick();
		centre.resume();
		// The head picture counts as updated only once the centre shows a new drawable object, not
		// the one captured before editing.
		JobSupport.waitFor(() -> head.getDrawable() != null && head.getDrawable() != before);
	}

	@Test
	public void editWithTheThreeFieldsEmptyClosesWithoutRequest() {
		EditPersonalCenterActivity edit = edit(centre());
		for (int id : new int[] { R.id.mobilephone, R.id.numberphone, R.id.address }) {
			((EditText) edit.findViewById(id)).setText("");
		}
		// Keeping the latest dialog from before the save lets the check below see that saving
		// opened no new dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.save).performClick();
		// closed at once, with no "正在保存" loading shown
		assertTrue(edit.isFinishing());
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void enterpriseBillShowsTheLicenceGrid() {
		main.findViewById(R.id.qiyekaipiaoxinxi).performClick();
		EnterpriseBillActivity bill = JobSupport.open(JobSupport.nextStarted(main));
		assertEquals("开票信息", text(bill, R.id.top_view_text));
		GridView grid = bill.findViewById(R.id.gridview);
		String[] names = { "营业执照", "开户许可证", "税务登记证" };
		// The grid must hold exactly three children, with the licence names in this order.
		assertEquals(names.length, grid.getChildCount());
		for (int k = 0; k < names.length; k++) {
			assertEquals(names[k], ((TextView) grid.getChildAt(k).findViewById(R.id.licencename)).getText().toString());
		}
	}
}
