/*
 * Shows a remark in a dialog-styled screen and hands the edited text back to the caller. The field
 * is read-only unless the caller passes editable=true. onCreate fills the field from the intent
 * extras. The sure view returns the text as the "content" extra with RESULT_OK, and the dismiss
 * view just closes. Every close runs the overridden finish, so the same exit animation plays each
 * time.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.tools.SystemBarTintManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RemarkInfoDialogActivity extends BaseActivity {
	
	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.dismissView)
	private TextView dismissView;
	@ViewInject(R.id.sure)
	private TextView sure;

	/**
	 * Replaced in onCreate by the "remark" extra, which is null when the caller did not set it.
	 */
	private String remark = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_dialog);
		ViewUtils.inject(this);
		setTranslucentStatus(this);
		UPApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		remark = intent.getStringExtra("remark");
		// Defaults to false, so a caller that omits the extra gets a disabled, view-only field.
		boolean editable = intent.getBooleanExtra("editable", false);
		if (!editable) {
			content.setEnabled(false);
		}
		content.setText(remark);
		content.requestFocus();
	}
	
	/** 设置状态栏背景状态 */
	public static void setTranslucentStatus(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = context.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// OR-ing keeps the window's existing flags and only adds the translucent status bit.
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		// Runs on every version and paints the status bar area with a transparent tint.
		SystemBarTintManager tintManager = new SystemBarTintManager(context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(android.R.color.transparent);
	}
	
	@OnClick({ R.id.sure, R.id.dismissView })
	public void clickMethod(View v) {
		if (v.getId() == R.id.sure) {
			Intent intent = new Intent();
			intent.putExtra("content", content.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.dismissView) {
			// Closing without setResult leaves the result at Android's default RESULT_CANCELED, so
			// the caller gets no content.
			finish();
		}
	}

	@Override
	public void onResponse(String response, String url) {
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
}
