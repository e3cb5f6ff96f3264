/*
 * Collects an approval comment and returns it to the caller as the "feedback" extra. onCreate
 * reads "from", "value", "isUpdate" and "tag" from the starting intent to set the label, hint,
 * prefilled text and whether the field can be edited. clickMethod then decides the result:
 * confirming returns RESULT_OK with the text unless a comment is required and empty, dismissing
 * returns RESULT_CANCELED, and tapping the content area only hides the keyboard. finish is
 * overridden so every close plays the push-up animation.
 */
package com.jalneria.BPOCS.activity.approval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.tools.SystemBarTintManager;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RejectDialogActivity extends BaseActivity {

	private int tag;
	private String value;
	private String from;
	private boolean isUpdate;

	@ViewInject(R.id.chooseType)
	private TextView chooseType;

	@ViewInject(R.id.feedback)
	private EditText feedback;
	
	@ViewInject(R.id.contentView)
	private View contentView;

	@ViewInject(R.id.dismissView)
	private TextView dismissView;
	
	@ViewInject(R.id.sure)
	private TextView sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reject_dialog);
		ViewUtils.inject(this);
		setTranslucentStatus(this);
		UPApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		value = intent.getStringExtra("value");
		// Defaults to true, so callers that pass only "tag" get an editable field.
		isUpdate = intent.getBooleanExtra("isUpdate", true);
		tag = intent.getIntExtra("tag", 0);

		if ("MoreDetailsActivity.class".equals(from)) {
			chooseType.setText(getIntent().getStringExtra("fieldName"));
			feedback.setHint(getIntent().getStringExtra("fieldName"));
		}
		if (!Tools.isNull(value)) {
			feedback.setText(value);
			// Places the cursor after the prefilled text.
			feedback.setSelection(value.length());
		}
		if (!isUpdate) {
			feedback.setEnabled(false);
		}

		// Runs after the "from" branch, so tag 1 overrides any label and hint set there.
		if (tag == 1) {//通过按钮
			feedback.setHint("同意");
			chooseType.setText("通过此费用报销");
		} else if (tag == 2) {//退回按钮
		}
	}

	/**
	 * Requests a translucent status bar on KitKat and later, then tints the bar transparent
	 * through SystemBarTintManager on every version.
	 */
	public static void setTranslucentStatus(Activity context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = context.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(android.R.color.transparent);
	}

	@OnClick({ R.id.sure, R.id.dismissView, R.id.contentView })
	public void clickMethod(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.sure:
			intent = new Intent();
			// 退回时必须填写意见
			if (tag != 1 && Tools.isNull(feedback.getText().toString())) {
				// When the comment is required and empty, a caller marked as MoreDetailsActivity
				// gets RESULT_CANCELED and the screen closes; any other caller sees a hint and the
				// dialog stays open.
				if ("MoreDetailsActivity.class".equals(from)) {
					setResult(RESULT_CANCELED, intent);
					finish();
				} else {
					toastShow(R.string.hint_feedback);
				}
			} else {
				intent.putExtra("feedback", feedback.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.dismissView:
			intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.contentView://输入框意外的区域
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the closing animation replaces the default one on every exit
		// path.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onResponse(String response, String url) {

	}
}
