/*
 * Runs the main screen: a TabHost with consumption, reimbursement and loan tabs, a sliding side
 * menu (user header, enterprise billing, report, logout) and a bottom pop-up for creating records.
 * All network calls (push-history deletion, user info, pending-approval count, logout) share one
 * Volley queue with this activity as both success and error listener, so onResponse tells replies
 * apart by their URL prefix. onCreate has to build the views in initTitle and init before it reads
 * the notification extra, because that extra may switch tabs or click the approval entry. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, sends the user back to
 * the consumption tab.
 */
package com.jalneria.BPOCS.activity.tab;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.EnterpriseBillActivity;
import com.jalneria.BPOCS.activity.LoginActivity;
import com.jalneria.BPOCS.activity.PersonalCenterActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.loan.LoanDetailActivity;
import com.jalneria.BPOCS.activity.recharge.RechargeActivity;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.bean.UserInfoBean;
import com.jalneria.BPOCS.tools.BitmapUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.MoreLayoutView;
import com.jalneria.BPOCS.view.SlidingMenu;
import com.jalneria.BPOCS.view.dialog.LoadDialog;
import com.jalneria.BPOCS.view.dialog.SimpleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面及菜单活动
 * 
 */
public class MainTabActivity extends TabActivity implements View.OnClickListener,Response.Listener<String>,Response.ErrorListener{

	private TabHost tabHost;
	private ImageView moreBtn;
	public  TextView title;
	/**
	 * Created in onCreate before init(), because init immediately queues the push-history deletion
	 * on it.
	 */
	public  RequestQueue  mQueue;
	public  MoreLayoutView popView;
	public  TextView more;
	public  TextView left_view_text;
	public View back; 
	public	LinearLayout consumptionimage;
	private LinearLayout exit;
	private ImageView close;
	private LoadDialog loading;
	private View toastView;
	private ApprovadFragmentReceiver receiver;
	/**
	 * Assigned only by getTabHostItem, and only for a tab whose icon is approval_selector.
	 */
	private static TextView tips;
	/**
	 * Static so the static setTipsData can update the badge; it is assigned in initTitle.
	 */
	public  static TextView redtips;
	private View photograph;
	private View recharge;
	private View tv;
	private View add_consumption;
	private View add_loan;
	private View add_reimbursement;
	/**
	 * These three fields are filled from the notification JSON in onCreate and stay null when a
	 * key is absent.
	 */
	private String DocPushType;
	private String PID;
	private String DocEntry;
	public View titleBar;
	private View slidingmenurelativelayout;
	public static boolean flag = true;
	private SavePreferencesData  savePreferencesData;
	private View tabView;
	private TextView baobiao;
	private ImageView headerView;
	private TextView username;
	private TextView qiyekaipiaoxinxi;
	public ImageView slidingmenuimage;
	public View hideview;
	private SlidingMenu mMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		Tools.setTranslucentStatus1(this);
		UPApplication.getInstance().addActivity(this);
		// Must exist before any request is built, since every request reads the saved "Token" from
		// it.
		savePreferencesData = new SavePreferencesData(this);
		mQueue = Volley.newRequestQueue(this);
		// initTitle runs first because init attaches a listener to consumptionimage, which
		// initTitle looks up.
		initTitle();
		init();
		
		// Holds a JSON string when the screen is opened from a notification; on a normal launch it
		// is null and the block is skipped.
		String jsons = getIntent().getStringExtra("NOTIFICATIONFLAG");
		if (jsons != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsons);
				if (jsonObject.has("DocEntry")) {
					DocEntry = jsonObject.getString("DocEntry");
				}

				if (jsonObject.has("PID")) {
					PID = jsonObject.getString("PID");
				}

				if (jsonObject.has("DocPushType")) {
					DocPushType = jsonObject.getString("DocPushType");
				}
				// performClick works here only because init has already attached the listener that
				// opens ApprovalActivity.
				if ("0".equals(DocPushType)) {
					consumptionimage.performClick();
				}
				// For DocPushType "1" and "-1" alike, PID "1" selects loan and PID "2" selects
				// reimbursement. For example, {"DocPushType":"1","PID":"2"} opens the
				// reimbursement tab. Any other PID leaves the first tab added, consumption,
				// selected.
				if ("1".equals(DocPushType)) {
					if ("1".equals(PID)) {
						tabHost.setCurrentTabByTag("loan");
					}
					if ("2".equals(PID)) {
						tabHost.setCurrentTabByTag("reimbursement");
					}
				}
				if ("-1".equals(DocPushType)) {
					if ("1".equals(PID)) {
						tabHost.setCurrentTabByTag("loan");
					}
					if ("2".equals(PID)) {
						tabHost.setCurrentTabByTag("reimbursement");
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the screen stays on its default tab.
				e.printStackTrace();
			}
		}
		// Listens for one action only; ApprovadFragmentReceiver reacts by switching to the
		// consumption tab.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalneria.bpocs.reim.RechargeAction");
		receiver = new ApprovadFragmentReceiver(); // new一个对象
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every return to the screen, so the name, avatar and badge pick up
		// changes made in other screens.
		getUserInfo();
		getUnApprovalNum();
	}

	/**
	 * A count of zero or less hides the badge, while a positive count shows it, e.g. 3 shows "3".
	 * The null check covers calls made before initTitle has assigned redtips.
	 */
	public static void setTipsData(int count) {
		if (redtips != null) {
			if (count <= 0) {
				redtips.setVisibility(View.GONE);
			} else {
				redtips.setText(count + "");
				redtips.setVisibility(View.VISIBLE);
			}
		}
	}

	public void initTitle() {
		slidingmenurelativelayout=findViewById(R.id.slidingmenurelativelayout);
		tabView =findViewById(R.id.main);
		hideview = findViewById(R.id.hideview);
		hideview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping hideview toggles the side menu in the same way as slidingmenuimage does.
				toggleMenu(v);
			}
		});
		
		// On KITKAT and above, both the tab content and the sliding-menu panel are pushed down by
		// the status-bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int paddingtop = Tools.getStatusBarHeight(this);
			tabView.setPadding(0, paddingtop, 0, 0);
			slidingmenurelativelayout.setPadding(0, paddingtop, 0, 0);
		}
		titleBar = findViewById(R.id.titleBar);
		back = findViewById(R.id.top_view_back);
		consumptionimage =  (LinearLayout)findViewById(R.id.consumptionimage);
		left_view_text = (TextView) findViewById(R.id.left_view);
		title = (TextView) findViewById(R.id.top_view_text);
		more = (TextView) findViewById(R.id.right_view_text);
		headerView = (ImageView)  findViewById(R.id.headerView);
		headerView.setOnClickListener(this);
		username=(TextView) findViewById(R.id.username);
		qiyekaipiaoxinxi =(TextView) findViewById(R.id.qiyekaipiaoxinxi);
		qiyekaipiaoxinxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,EnterpriseBillActivity.class);
				startActivity(intent);
			}
		});
		baobiao=(TextView) findViewById(R.id.baobiao);
		baobiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		exit=(LinearLayout)findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the confirm callback acts. It queues LoginOut with the token and channelId,
				// closes the menu and shows the waiting dialog. Clearing the token and going to
				// login happen later, in onResponse, and only when Code is 0. A network error just
				// dismisses the dialog in onErrorResponse.
				new SimpleDialog(MainTabActivity.this, "您确定退出登录吗？", "确定", "取消",
						View.GONE, View.VISIBLE, View.VISIBLE) {

					@Override
					public void dialogsubmitclick() {

						Map<String, String> map = new HashMap<String, String>();
						map.put("token", savePreferencesData.getStringData("Token"));
						map.put("channelId", UPApplication.channelId);
						mQueue.add(ParamTools.packParam(
								"/APPInterface/LoginOut?", MainTabActivity.this,
								MainTabActivity.this, map));
						toggleMenu(v);
						// loading() creates the dialog on first use, so it has to run before
						// setMessage.
						loading();
						loading.setMessage("正在退出");
						
					}

					@Override
					public void dialogignoreclick() {

					}

					@Override
					public void dialogcancelclick() {

					}
				};
			}
		});
		redtips = (TextView) findViewById(R.id.redtips);
		// The badge starts visible; setTipsData hides it once the approval count arrives as zero
		// or less.
		redtips.setVisibility(View.VISIBLE);
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.setView(hideview);
		slidingmenuimage = (ImageView) findViewById(R.id.slidingmenuimage); 
		slidingmenuimage.setVisibility(View.VISIBLE);
		slidingmenuimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleMenu(v);
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The back button is hidden on this screen, even though its listener would finish the
		// activity.
		back.setVisibility(View.GONE);
		title.setText(R.string.consumption);
		consumptionimage.setVisibility(View.VISIBLE);
	}

	
	public void toggleMenu(View view)
	{
		mMenu.toggle();
	}
	/**
	 * The tabs are added in the order consumption, reimbursement, loan, and the first one added is
	 * selected by default. The tag strings given here are the ones onCreate, the pop-up and the
	 * receiver use with setCurrentTabByTag.
	 */
	void init() {
		// Runs once per creation of the activity, not on every resume.
		deletePushHistory();
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		popView = new MoreLayoutView();
		tabHost = getTabHost();
		tabHost.setup();

		Intent mapIntent = new Intent();
		mapIntent.setClass(this, ConsumptionActivity.class);// 新建一个Intent，用来作为消费TabSpec的内容
		View mapItemView = getTabHostItem(R.drawable.shouye_selector,
				R.string.consumption);
		tabHost.addTab(tabHost.newTabSpec("consumption")
				.setIndicator(mapItemView).setContent(mapIntent));

		Intent allReimIntent = new Intent();
		allReimIntent.setClass(this, ReimbursementActivity.class);// 新建一个Intent，用来作为报销TabSpec的内容
		View allReimItemView = getTabHostItem(
				R.drawable.reimbursement_selector, R.string.reimbursement);
		tabHost.addTab(tabHost.newTabSpec("reimbursement")
				.setIndicator(allReimItemView).setContent(allReimIntent));

		Intent allLoanIntent = new Intent();
		allLoanIntent.setClass(this, LoanActivity.class);// 新建一个Intent，用来作为借款TabSpec的内容
		View allLoanItemView = getTabHostItem(R.drawable.loan_selector,
				R.string.loan);
		tabHost.addTab(tabHost.newTabSpec("loan")
				.setIndicator(allLoanItemView).setContent(allLoanIntent));

		// Keeps the title bar text in step with the selected tab's tag.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("consumption")) {
					title.setText(R.string.consumption);
				} else if (tabId.equals("reimbursement")) {
					title.setText(R.string.reimbursement);
				} else if (tabId.equals("approval")) {
					title.setText(R.string.approval);
				} else if (tabId.equals("loan")) {
					title.setText(R.string.loan);
				}

			}
		});
		moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		// Opens ApprovalActivity; the notification path in onCreate also triggers this listener
		// through performClick.
		consumptionimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,ApprovalActivity.class);
				startActivity(intent);
			}
		});

	}
	private void deletePushHistory() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", savePreferencesData.getStringData("Token"));
		mQueue.add(ParamTools.packParam("/APPPush/DeletePushHistory", this,
				this, map));

	}
	private void getUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", savePreferencesData.getStringData("Token"));
		mQueue.add(ParamTools.packParam("/User/Get_UserInfo", this, this, map));
	}
	
	private void getUnApprovalNum() {
		Map<String, String> map = new HashMap<String, String>();
		// This request sends UPApplication.token, while the other requests read the token from
		// preferences.
		map.put("token", UPApplication.token);
		map.put("pid", "0");
		mQueue.add(ParamTools.packParam("/Approval/Get_Approval_Num", this,
				this, map));

	}

	/**
	 * The dialog is created once and reused. If it is already showing it is dismissed and shown
	 * again, so repeated calls leave a single dialog visible.
	 */
	public void loading() {
		// 显示等待窗
		if (loading == null) {
			loading = new LoadDialog(this);
		}
		if (loading.isShowing()) {
			loading.dismiss();
		}
		loading.show();
	}

	public void dismissLoading() {
		if (loading != null) {
			if (loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	/**
	 * The custom toast view is inflated once and reused, but each call makes a new Toast, centred
	 * vertically, with the given text.
	 */
	public void toastShow(String tvString){
		if(toastView==null){
			toastView = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.toast_view, null);
		}
		TextView text = (TextView) toastView.findViewById(R.id.content);
		text.setText(tvString);
		Toast toast = new Toast(MainTabActivity.this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}
	
	/**
	 * Same as the String overload, with the text taken from a string resource id.
	 */
	public void toastShow(int res){
		if(toastView==null){
			toastView = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.toast_view, null);
		}
		TextView text = (TextView) toastView.findViewById(R.id.content);
		text.setText(getResources().getString(res));
		Toast toast = new Toast(MainTabActivity.this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Each call inflates a fresh pop-up layout and rebinds its listeners. The add-consumption,
	 * add-reimbursement and add-loan actions open their editor and also select the matching tab,
	 * so that list is on screen when the user comes back. The photograph action passes
	 * toTakePhoto=true and leaves the tab unchanged. The pop-up is shown only when it is not
	 * already showing, anchored on tabView.
	 */
	public void showPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_view, null);
		close = (ImageView) view.findViewById(R.id.close);
		add_consumption = view.findViewById(R.id.add_consumption);
		photograph = view.findViewById(R.id.photograph);
		recharge = view.findViewById(R.id.recharge);
		add_reimbursement = view.findViewById(R.id.add_reimbursement);
		add_loan = view.findViewById(R.id.add_loan);
		tv = view.findViewById(R.id.tv);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popView.dismiss();

			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popView.dismiss();
			}
		});
		add_consumption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,ConsumptionDetailsActivity.class);
				startActivity(intent);
				popView.dismiss();
				tabHost.setCurrentTabByTag("consumption");
			}
		});
		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,ConsumptionDetailsActivity.class);
				intent.putExtra("toTakePhoto", true);
				startActivity(intent);
				popView.dismiss();
			}
		});
		recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,RechargeActivity.class);
				startActivity(intent);
				popView.dismiss();
			}
		});
		add_reimbursement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,ReimbursementDetailActivity.class);
				intent.putExtra("tag", 1);
				startActivity(intent);
				popView.dismiss();
				tabHost.setCurrentTabByTag("reimbursement");
			}
		});
		add_loan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity.this,LoanDetailActivity.class);
				startActivity(intent);
				popView.dismiss();
				tabHost.setCurrentTabByTag("loan");
			}
		});
		if (!popView.isShowing()) {
			popView.showBottomPopupWindow(this, view, tabView);
		}
	}


	 public View getTabHostItem(int imageId,int textId){
		 View tab = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		 ImageView image = (ImageView)tab.findViewById(R.id.tab_image);
		 TextView text = (TextView)tab.findViewById(R.id.tab_text);
		 if(imageId==R.drawable.approval_selector){
			 tips = (TextView)tab.findViewById(R.id.tips);
		 }
		 text.setSingleLine();
		 text.setTextSize(12.0f); 
		 image.setImageResource(imageId);
		 text.setText(textId);
		 return tab;
	 }
	 private class ApprovadFragmentReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The null check covers a broadcast that arrives before init has set tabHost.
				if (tabHost != null) {
					tabHost.setCurrentTabByTag("consumption");
				}
			
			}
		}
	 /**
	  * Filled by the Get_UserInfo reply and stays null until that first reply, so a header tap
	  * before it arrives passes a null "user" extra.
	  */
	 UserInfoBean user;
	private List<UserInfoBean> users = new ArrayList<UserInfoBean>();
	@Override
	public void onErrorResponse(VolleyError error) {
		dismissLoading();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerView:
			Intent intent = new Intent(MainTabActivity.this,
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onResponse(String response, String urlPrx) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				if (urlPrx.contains("/Approval/Get_Approval_Num")) {
					JSONObject ResultData = json.getJSONObject("ResultData");
					int number = ResultData.optInt("ApprovalNum");
					setTipsData(number);
				}else if (urlPrx.contains("/APPInterface/LoginOut?")) {
					// The saved token is removed before the login screen starts, so later requests
					// no longer carry it.
					savePreferencesData.deleteKey("Token");
					Intent intent = new Intent(MainTabActivity.this,LoginActivity.class);
					startActivity(intent);
					UPApplication.getInstance().exit();
				}else if(urlPrx.contains("/User/Get_UserInfo")){
					JSONObject ResultData = json.getJSONObject("ResultData");
					user = new UserInfoBean(ResultData.optString("UserName"),
							ResultData.optString("UserEmail"),
							ResultData.optString("Tel"),
							ResultData.optString("Phone"),
							ResultData.optString("Address"),
							ResultData.optString("City"),
							ResultData.optString("DeptCode"),
							ResultData.optString("DeptName"),
							ResultData.optString("CompanyName"),
							ResultData.optString("Positon"),
							ResultData.optString("HeadPic"));
					// getString throws if UserName is missing; the catch below then skips the
					// avatar, but user has already been assigned.
					username.setText(ResultData.getString("UserName"));
					// optString returns an empty string for a missing key, so the avatar is
					// fetched only when a picture URL was actually sent.
					if (!TextUtils.isEmpty(user.getHeadPic())) {
						BitmapUtil.dispalyHttpBitmap1(headerView,user.getHeadPic(), this);
					}
				}
			}
			else if (code == 1) {
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
