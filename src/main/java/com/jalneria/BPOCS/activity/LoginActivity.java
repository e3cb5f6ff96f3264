/*
 * Entry screen that either goes straight to MainTabActivity or signs the user in. onCreate starts
 * push registration with the value Utils.getMetaValue returns for "api_key", then checks the saved
 * "Token". If a token is present, it restores UPApplication.token and forwards the
 * NOTIFICATIONFLAG extra; otherwise it prepares the form. A login click validates the fields,
 * MD5-hashes the password and queues /Login/SignIn. On Code 0, onResponse saves the user name and
 * token and opens the main tab.
 */
package com.jalneria.BPOCS.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;
import com.jalneria.BPOCS.tools.MD5Util;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.userName)
	private EditText userName;

	@ViewInject(R.id.password)
	private EditText password;

	@ViewInject(R.id.iconUserName)
	private ImageView iconUserName;

	@ViewInject(R.id.iconPassword)
	private ImageView iconPassword;

	@ViewInject(R.id.remeberCheck)
	private CheckBox remeberCheck;

	private String user, pwd;
	private SavePreferencesData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		/*
		 * 百度推送sdk，初始化
		 */
		PushManager.startWork(LoginActivity.this,
				0,
				Utils.getMetaValue(LoginActivity.this, "api_key"));
		Tools.setTranslucentStatus1(this);
		ViewUtils.inject(this);
		data = new SavePreferencesData(this);
		// A stored token counts as an existing session, so the form is skipped. The token is
		// copied into UPApplication.token, which the picture upload reads.
		if (!TextUtils.isEmpty(data.getStringData("Token"))) {
			UPApplication.token=data.getStringData("Token");
			String notification = getIntent().getStringExtra("NOTIFICATIONFLAG");
			Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
			intent.putExtra("NOTIFICATIONFLAG", notification);
			startActivity(intent);
			finish();
		} else {
			// Prefills the remembered user name. The highlighted icon is set by hand because the
			// watcher below is attached afterwards and does not see this text.
			if (!TextUtils.isEmpty(data.getStringData("user"))) {

				userName.setText(data.getStringData("user"));
				iconUserName.setImageResource(R.drawable.icon_youxiang_pre);
			}
			// Each watcher swaps its field's icon between plain and highlighted as the field
			// becomes empty or filled, according to Tools.isNull.
			userName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (Tools.isNull(userName.getText().toString())) {
						iconUserName.setImageResource(R.drawable.icn_youxiang);
					} else {
						iconUserName.setImageResource(R.drawable.icon_youxiang_pre);
					}
				}
			});
			password.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (Tools.isNull(password.getText().toString())) {
						iconPassword.setImageResource(R.drawable.icon_mima);
					} else {
						iconPassword.setImageResource(R.drawable.icon_mima_pre);
					}
				}
			});
		}
	}

	@OnClick({ R.id.login })
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.login:
			// Only the MD5 hash of the password is sent, not the typed text.
			if (checkParams()) {
				toLogin(user, MD5Util.getMD5String(pwd));
			}
			break;
		}
	}

	/**
	 * Stores the typed values in user and pwd, which toLogin and onResponse read later; if either
	 * is empty, it shows the error toast and returns false.
	 */
	public boolean checkParams() {
		user = userName.getText().toString();
		pwd = password.getText().toString();
		if (user == null || pwd == null || user.length() == 0 || pwd.length() == 0) {
			toastShow(R.string.tips_login_param_error);
			return false;
		}
		return true;
	}

	private void toLogin(String user, String pwd) {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("useremail", user);
		parameterMap.put("userpwd", pwd);
		// sysIndex is always "1"; the push channel and user ids are read from UPApplication at the
		// moment the button is pressed.
		parameterMap.put("sysIndex", "1");
		parameterMap.put("pushChannelId", UPApplication.channelId);
		System.out.println(UPApplication.channelId+"--------UPApplication.channelId----------");
		parameterMap.put("pushUserId", UPApplication.userId);
		System.out.println(UPApplication.userId+"--------UPApplication.userId----------");
		mQueue.add(ParamTools.packParam("/Login/SignIn", this, this, parameterMap));
		loading();
	}

	@Override
	public void onResponse(String response, String url) {
		// Only Code 0 counts as success, and the token must sit inside ResultData; a missing
		// ResultData or bad JSON falls into the catch and is only logged. On success the typed
		// user name is kept for prefill next time, and the saved token makes the next launch skip
		// this screen.
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				json = json.getJSONObject("ResultData");
				data.putStringData("user", user);
				data.putStringData("Token", json.optString("Token"));
				UPApplication.token=json.optString("Token");
				Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
				startActivity(intent);
				finish();
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
