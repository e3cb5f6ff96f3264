/*
 * Shows the signed-in user's profile and offers editing and logout. Each onResume sends a profile
 * request with the token from preferences, and the shared onResponse callback decides what to do
 * by matching the request URL. A profile reply is turned into a UserInfoBean and copied into the
 * views by initValues. A logout reply removes the stored token, opens the login screen and calls
 * the application's exit. The edit button hands the current bean to the edit screen.
 */
package com.jalneria.BPOCS.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.UserInfoBean;
import com.jalneria.BPOCS.tools.BitmapUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.headerView)
	private ImageView headerView;

	@ViewInject(R.id.department)
	private TextView department;

	@ViewInject(R.id.company)
	private TextView company;

	@ViewInject(R.id.email)
	private TextView email;

	@ViewInject(R.id.mobilephone)
	private TextView mobilephone;

	@ViewInject(R.id.numberphone)
	private TextView numberphone;

	@ViewInject(R.id.address)
	private TextView address;

	@ViewInject(R.id.exit)
	private LinearLayout exit;

	private BitmapUtils bitmapUtils;

	private Context context;
	private UserInfoBean userInfoBean;
	private List<UserInfoBean> users;
	private DisplayImageOptions options;
	private SavePreferencesData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion_center);
		Tools.setTranslucentStatus1(this);
		UPApplication.getInstance().addActivity(this);// 将当前的activity加入到集合中
		// Must run after setContentView, because the @ViewInject fields stay null until the layout
		// exists.
		ViewUtils.inject(this);
		initTitle();
		// titleBar and more are only usable after initTitle has run, so these lines must stay
		// after it.
		titleBar.setBackgroundColor(getResources().getColor(
				R.color.SlidingMenubackground));
		options = Tools.getImageLoadOptions();
		data = new SavePreferencesData(this);
		more.setBackgroundResource(R.drawable.icon_bianji);
		more.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the profile when the user comes back
		// from the edit screen.
		getUserInfo();
	}

	// 为页面赋值
	private void initValues() {
		if (userInfoBean != null) {
			// The values come from optString, so a missing JSON field shows as an empty string
			// rather than failing.
			department.setText("" + userInfoBean.getDeptName());
			title.setText("" + userInfoBean.getUserName());
			if (userInfoBean.getHeadPic() != null) {
				BitmapUtil.dispalyHttpBitmap1(headerView,
						userInfoBean.getHeadPic(), this);
			}
			company.setText("" + userInfoBean.getCompanyName());
			email.setText("" + userInfoBean.getUserEmail());
			mobilephone.setText("" + userInfoBean.getPhone());
			numberphone.setText("" + userInfoBean.getTel());
			address.setText("" + userInfoBean.getAddress());
		}

	}

	// 个人信息
	private void getUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", data.getStringData("Token"));
		mQueue.add(ParamTools.packParam("/User/Get_UserInfo", this, this, map));
	}

	@Override
	public void onResponse(String response, String url) {
		// Dismisses the indicator that exit() shows, and runs on every reply, including profile
		// replies that never showed one.
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			// optInt returns 0 when "Code" is absent, so a reply without a code takes the success
			// branch.
			int code = json.optInt("Code");
			if (code == 0) {
				// 退出
				if (url.contains("/APPInterface/LoginOut?")) {
					// The token is deleted before the login screen opens, so a later profile
					// request cannot reuse it.
					data.deleteKey("Token");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					UPApplication.getInstance().exit();
				} else if (url.contains("/User/Get_UserInfo")) {
					// getJSONObject throws if "ResultData" is missing; the catch below then leaves
					// the previous profile on screen.
					JSONObject resultData = json.getJSONObject("ResultData");
					userInfoBean = new UserInfoBean(
							resultData.optString("UserName"),
							resultData.optString("UserEmail"),
							resultData.optString("Tel"),
							resultData.optString("Phone"),
							resultData.optString("Address"),
							resultData.optString("City"),
							resultData.optString("DeptCode"),
							resultData.optString("DeptName"),
							resultData.optString("CompanyName"),
							resultData.optString("Positon"),
							resultData.optString("HeadPic"));
					initValues();
				}
			} else if (code == 1) {
				toastShow(json.optString("Message"));
				// Code 1 shows the message and also runs the shared error handling; any other
				// non-zero code only shows the message.
				Tools.dealErrorMsg(this);
			} else {
				toastShow(json.optString("Message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			exit();
			break;
		case R.id.right_view_text:
			// 编辑
			Intent intent = new Intent(PersonalCenterActivity.this,
					EditPersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			// If the profile reply has not arrived yet, null is put into the bundle.
			bundle.putSerializable("user", userInfoBean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);

			break;
		default:
			break;
		}
	}

	private void exit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", data.getStringData("Token"));
		map.put("channelId", UPApplication.channelId);
		mQueue.add(ParamTools.packParam("/APPInterface/LoginOut?", this, this,
				map));
		// The indicator is shown after the request is queued and is hidden again in onResponse.
		loading();
		showMessage("正在退出");
	}
}
