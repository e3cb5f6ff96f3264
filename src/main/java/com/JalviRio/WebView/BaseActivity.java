/*
 * Shows a full-screen activity with no title bar, holding a WebView with JavaScript enabled that
 * loads the "URL" extra of the launching intent. onCreate sets window flags, then initView
 * inflates the layout and loads the page. Left-button clicks pass a 500 ms debounce, then call
 * leftButtonOnClick, which subclasses may override.
 */
package com.JalviRio.WebView;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JalviRio.Engine.R;

/**
 * 子Activity基类, 平台Web组件
 *
 */
public class BaseActivity extends Activity implements View.OnClickListener,
		OnKeyListener {
	protected RelativeLayout rootLayout;
	protected RelativeLayout topLayout;
	protected RelativeLayout bodyLayout;
	private long lastClickTime = 0;
	protected Button leftButton;
	protected Button rightButton;
	protected TextView topTextView;
	private String URL = "";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView in initView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This is null when the intent lacks the extra, replacing the "" default.
		this.URL = getIntent().getStringExtra("URL");
		this.initView();
	}

	private void initView() {
		setContentView(R.layout.activity_base);
		leftButton = (Button) findViewById(R.id.activity_base_top_left_btn);
		leftButton.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.spot_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(URL);
	}

	public void onClick(View v) {
		long currentClickTime = System.currentTimeMillis();
		// Example: clicks at 1000 and 1300 ms differ by 300, so the second is dropped and
		// lastClickTime stays 1000.
		if (currentClickTime - lastClickTime < 500) {
			return;
		}
		lastClickTime = currentClickTime;
		if (v == leftButton) {
			leftButtonOnClick();
		}
	}

	protected void leftButtonOnClick() {
		this.finish();
	}

	protected void rightButtonOnClick() {

	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
