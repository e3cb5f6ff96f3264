/*
 * Base for the app's screens: onCreate builds one Volley request queue per activity, initTitle
 * binds the shared title-bar views, and loading/dismissLoading drive a single progress dialog that
 * is created on first use. Subclasses queue requests with this activity as the listener and
 * implement the two-argument onResponse. They inherit onErrorResponse, which only closes the
 * dialog. toastShow shows short, vertically centred toasts built from a reused layout.
 */
package com.jalneria.BPOCS.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.view.CircleImageView1;
import com.jalneria.BPOCS.view.dialog.LoadDialog;

public abstract class BaseActivity extends FragmentActivity implements Response.Listener<String>, Response.ErrorListener {
	public RequestQueue mQueue;
	private LoadDialog loading;
	public LinearLayout consumptioncategory;
	public View back;
	public  TextView title, more,left_view_text;
	public  View titleBar;
	public   CircleImageView1 headerImageView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(this);
	}

	/**
	 * Must run after setContentView, because every view is looked up in the current layout; the
	 * back view then finishes the activity.
	 */
	public void initTitle() {
		titleBar=findViewById(R.id.titleBar);
		back = findViewById(R.id.top_view_back);
		left_view_text=(TextView) findViewById(R.id.left_view);
		title = (TextView) findViewById(R.id.top_view_text);
		more = (TextView) findViewById(R.id.right_view_text);
		headerImageView=(CircleImageView1)findViewById(R.id.headerImageView);
		consumptioncategory=(LinearLayout)findViewById(R.id.consumptioncategory);
		back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards; if it is already visible it is
	 * dismissed and shown again rather than stacked.
	 */
	public void loading() {
		if (loading == null) {
			loading = new LoadDialog(this);
		}
		if (loading.isShowing()) {
			loading.dismiss();
		}
		loading.show();
	}

	/**
	 * Precondition: loading() has run earlier, because only loading() creates the dialog this
	 * writes to.
	 */
	public void showMessage(String msg) {
		loading.setMessage(msg);
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * Network failures only close the dialog; no message is shown here.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		dismissLoading();
	}

	@Override
	public abstract void onResponse(String response, String url);

	private View toastView;

	/**
	 * The toast layout is inflated once and cached in toastView, so every toast reuses that view
	 * with new text; each call still builds a fresh Toast.
	 */
	public void toastShow(String tvString) {
		if (toastView == null) {
			toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
		}
		TextView text = (TextView) toastView.findViewById(R.id.content);
		text.setText(tvString);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Same as the string overload, but resolves the text from a string resource id first.
	 */
	public void toastShow(int res) {
		if (toastView == null) {
			toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
		}
		TextView text = (TextView) toastView.findViewById(R.id.content);
		text.setText(getResources().getString(res));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}
	
	
}
