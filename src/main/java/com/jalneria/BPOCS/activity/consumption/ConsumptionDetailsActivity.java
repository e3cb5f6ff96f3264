/*
 * Lets the user view, create and edit one expense record held in a ConsumptionBean. onCreate
 * starts in one of three ways: from a blank bean dated now, from a record fetched by id through
 * the request queue and answered in onResponse, or from a bean the caller passes in. initData
 * copies the bean into the views, and extFieldLogic shows only the extra rows that the bean's
 * SpecialFieldTypes ask for. Each picker row starts a child activity under its own request code,
 * and onActivityResult writes the returned values into both the bean and the views. save either
 * hands the bean back to the caller or writes it to a JSON file and uploads it; receipt photos are
 * captured, decoded, shown and uploaded on their own path.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.activity.reimbursement.ChooseCityActivity;
import com.jalneria.BPOCS.activity.reimbursement.CostTypeChooseActivity;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.jalneria.BPOCS.view.MoreLayoutView;
import com.jalneria.BPOCS.view.SlipButton;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionDetailsActivity extends BaseActivity {

	@ViewInject(R.id.costType)
	private TextView costType;
	@ViewInject(R.id.money)
	private EditText money;
	@ViewInject(R.id.business)
	private EditText business;
	@ViewInject(R.id.phoneNumber)
	private TextView phoneNumber;
	@ViewInject(R.id.city)
	private TextView city;
	@ViewInject(R.id.cityInView)
	private View cityInView;
	@ViewInject(R.id.startCity)
	private TextView startCity;
	@ViewInject(R.id.startCityView)
	private View startCityView;
	@ViewInject(R.id.endCity)
	private TextView endCity;
	@ViewInject(R.id.startDate)
	private TextView startDate;
	@ViewInject(R.id.endDate)
	private TextView endDate;
	@ViewInject(R.id.consumptionDate)
	private TextView consumptionDate;
	@ViewInject(R.id.partner)
	private TextView partner;
	@ViewInject(R.id.remark)
	private TextView remark;
	@ViewInject(R.id.moneyType)
	private TextView moneyType;
	
	@ViewInject(R.id.forReimbursement)
	private TextView forReimbursement;

	@ViewInject(R.id.reimbursementAble)
	private SlipButton reimbursementAble;
	@ViewInject(R.id.companyPaied)
	private SlipButton companyPaied;
	@ViewInject(R.id.save)
	private TextView save;
	@ViewInject(R.id.trainNumber)
	private EditText trainNumber;

	@ViewInject(R.id.photo)
	private ImageView photo;
	
	@ViewInject(R.id.budgetView)
	private ImageView budgetView;

	@ViewInject(R.id.costTypeMore)
	private View costTypeMore;
	@ViewInject(R.id.costTypeAllView)
	private View costTypeAllView;
	@ViewInject(R.id.chooseCostType)
	private ImageView chooseCostType;
	
	@ViewInject(R.id.startDateView)
	private View startDateView;
	@ViewInject(R.id.endDateView)
	private View endDateView;
	@ViewInject(R.id.partnerView)
	private View partnerView;
	@ViewInject(R.id.endCityView)
	private View endCityView;
	@ViewInject(R.id.costTypeView)
	private View costTypeView;
	@ViewInject(R.id.lineTrain)
	private View lineTrain;
	@ViewInject(R.id.trainView)
	private View trainView;
	@ViewInject(R.id.lineCity)
	private View lineCity;
	@ViewInject(R.id.lineCityIn)
	private View lineCityIn;
	@ViewInject(R.id.lineDate)
	private View lineDate;
	@ViewInject(R.id.remarkView)
	private View remarkView;
	@ViewInject(R.id.moneyTypeView)
	private View moneyTypeView;
	@ViewInject(R.id.chonghzichenggong)
	private ImageView chonghzichenggong;

	/**
	 * Holds the choose-photo dialog; dismissPopupwindow closes it and sets it to null, so a second
	 * call does nothing.
	 */
	private Dialog mCustomDialog;

	private View mWindowView;
	@ViewInject(R.id.consumptionDateView)
	private View consumptionDateView;
	@ViewInject(R.id.forReimbursementView)
	private View forReimbursementView;
	@ViewInject(R.id.moreDetailsView)
	private View moreDetailsView;
	
	/**
	 * Working copy of the record. Every picker result and save() read and write this object, and
	 * it is replaced whole when a record is loaded or passed in, after which initData must run
	 * again.
	 */
	private ConsumptionBean bean;
	/**
	 * Record key taken from the intent; 0 means a new record, and then no fetch is made.
	 */
	int id;
	/**
	 * Only when this is 1 does a successful server save hand the bean back to the caller through
	 * setResult.
	 */
	private int tag;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;
	/**
	 * Set from bean IsCanChange == 1 in initData; most picker clicks return early while it is
	 * false.
	 */
	private boolean editable = true;

	/**
	 * Photos are decoded at half width and half height, a quarter of the pixels; a 4000x3000 image
	 * becomes 2000x1500.
	 */
	private static final int INSAMPLE_SIZE = 2;

	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	public static final int PHOTO_REQUEST_GALLERY = 2;
	public static final int PHOTO_REQUEST_CUT = 3;
	public static final int REP_TYPE_UPLOAD_HEAD_IMAGE = 1;
	public static final int MSG_PHOTO_UPLOAD_SUCCESS = 4;
	public static final int MSG_PHOTO_UPLOAD_FAIL = 5;

	public static final int PHOTO_QUALITY = 99;

	public static final int BUFFER_SIZE = 1024;
	public static final int Delayed = 300;

	public static final int PHOTO_SIZE = 130;

	/**
	 * Last amount text the watcher accepted; the field is rolled back to it whenever an edit
	 * breaks the amount format.
	 */
	private String moneyStr="";
	private TextView moneyType1;
	private TextView moneyType2;
	private TextView moneyType3;
	private TextView organization;
	private TextView budget;
	private TextView used;
	private TextView over;
	private TextView try_budget;
	private TextView period;
	private MoreLayoutView popView;
	private MoreLayoutView popView1;
	/**
	 * Remark text kept apart from the bean until save() copies it into Memo.
	 */
	private String strRemark="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_details);
		// Binds every annotated view field; everything below depends on it having run.
		ViewUtils.inject(this);
		initTitle();
		popView=new MoreLayoutView();
		popView1=new MoreLayoutView();
		//修改状态栏颜色
		Tools.setTranslucentStatus(this);
		options = Tools.getImageLoadOptions();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// New records start as reimbursable; initData later sets both switches from the bean.
		reimbursementAble.setNowChoose(true);
		// The budgetView click opens popView1 as an overlay together with popView, so closing the
		// budget popup also closes the overlay.
		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popView1.dismiss();
            }
        });
		
		id = getIntent().getIntExtra("id", 0);
		tag = getIntent().getIntExtra("tag", 0);
		// The blank bean is dated now, in epoch milliseconds stored as a string. IsCanChange 1
		// makes initData treat it as editable if it is ever shown.
		bean = new ConsumptionBean();
		bean.setTransDate(System.currentTimeMillis()+"");
		consumptionDate.setText(Tools.getDateStr(bean.getTransDate()));
		bean.setIsCanChange(1);
		// A new record lays out its extra rows at once. For an existing one, the Get_Expense
		// response later calls initData, or extFieldLogic if nothing came back.
		if (id == 0) {
			title.setText(R.string.add_consumption);
			extFieldLogic();
		} else {
			title.setText(R.string.consumption);
			obtainData(id);
		}
		UPApplication.getInstance().addActivity(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The caller can ask for the camera at once; the shot returns under
		// PHOTO_REQUEST_TAKEPHOTO and is read from imageUri.
		if (getIntent().getBooleanExtra("toTakePhoto", false)) {
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			IMAGE_FILE_LOCATION = "file:///sdcard/" + System.currentTimeMillis()
					+ ".jpg";// 用于保存调用相机拍照后所生成的文件
			imageUri = Uri.parse(IMAGE_FILE_LOCATION);
			it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(it, PHOTO_REQUEST_TAKEPHOTO);
		}
		noSave = getIntent().getBooleanExtra("noSave", false);
		// In noSave mode the button reads as a confirm, the reimbursement row is hidden, and a
		// bean passed by the caller replaces the blank one.
		if (noSave) {
			save.setText(R.string.sure);
			forReimbursementView.setVisibility(View.GONE);
			ConsumptionBean bean1=(ConsumptionBean)getIntent().getSerializableExtra("bean");
			if(bean1!=null){
				bean=bean1;
				initData();
			}
		}
		// Requests the currency list; onResponse treats any response whose url matches neither
		// expense nor budget as this one and keeps the company default currency.
		obtainCurrenyDefault();
		money.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the amount field loses focus, the text is reformatted to two decimals, so
				// "12.3" becomes "12.30". The setText runs the watcher again, which accepts the
				// text because it is valid.
				if(!hasFocus&&!Tools.isNull(moneyStr)){
				DecimalFormat    df   = new DecimalFormat("0.00");
				try {
					money.setText(df.format(Double.parseDouble(moneyStr)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				}
			}});
		money.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			} 

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks run only when both the last accepted text and the new text are non-empty.
				// Otherwise the new text is taken as it is, so the first character typed into a
				// cleared field is accepted without checks.
				if(!Tools.isNull(moneyStr)&&!Tools.isNull(money.getText().toString())){
					String str=money.getText().toString();
					try{
						// Text that does not parse as a double, such as "1.2.3", is rolled back to
						// moneyStr with the cursor at the end. Because setText fires this watcher
						// again, that second pass sees valid text and accepts it.
						Double.parseDouble(str);
					}catch(NumberFormatException e){
						e.printStackTrace();
						money.setText(moneyStr);
						money.setSelection(moneyStr.length());
						return;
					}
					if(str.contains(".")){
						// Counts the point and the digits after it. "12.345" gives 6 - 2 = 4,
						// which is over 3, so it is rolled back; "12.34" gives 3 and is kept. This
						// caps the amount at two decimal places.
						if(str.length()-str.indexOf(".")>3){
							money.setText(moneyStr);
						} else{
							// The integer part is capped at seven digits, so "12345678.5" is
							// rolled back.
							if(str.substring(0, str.indexOf(".")).length()>7){
								money.setText(moneyStr);
								money.setSelection(moneyStr.length());
							} else{
								moneyStr=str;
							}
						}
					} else{
						// With no decimal point the same seven-digit cap applies; "12345678" is
						// rolled back.
						if(str.length()>7){
							money.setText(moneyStr);
							money.setSelection(moneyStr.length());
						} else{
							moneyStr=str;
						}
					}
				} else{
					moneyStr=money.getText().toString();
				}
				// Every accepted or rolled-back change recolours the amount against the budget
				// rule.
				budgetLogic();
			}});
		// Focus starts on moreDetailsView instead of the amount field, so the amount's focus
		// listener fires only once the user has been in that field and leaves it.
		moreDetailsView.requestFocus();
	}

	/**
	 * Fetches the record by docEntry with the session token. The answer arrives in onResponse,
	 * which matches /Expense/Get_Expense in the url and dismisses the loading indicator started
	 * here.
	 */
	private void obtainData(int id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docEntry", id + "");
		map.put("lastUpdateTime", System.currentTimeMillis() + "");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Expense/Get_Expense", this,
				this, map));
		loading();
	}

	public void initData() {
		// Editability comes first, because the field locks below and every later click check
		// depend on it.
		editable = bean.getIsCanChange() == 1;
		save.setVisibility(editable ? View.VISIBLE : View.GONE);
		
		// Records from data source 3 keep the merchant, amount and number fields read-only even
		// when editable; moneyTypeView also refuses currency changes for them.
		if(!editable||bean.getDataSourceID()==3){
			business.setEnabled(false);
			money.setEnabled(false);
			trainNumber.setEnabled(false);
		}
		business.setText(bean.getMerchant());
		Log.e("数据来源id:", "~~~~~~~~~~~~~~~~~~~~~~~~~"+bean.getDataSourceID());
		if (bean.getDataSourceID()==3) {
			chonghzichenggong.setVisibility(View.VISIBLE);
		}else{
			chonghzichenggong.setVisibility(View.GONE);
		}
		money.setText(Tools.stringByFormat(bean.getAmount()) + "");
		// moneyStr is synced so that any later rollback by the watcher returns to the loaded
		// amount and not to an older value.
		moneyStr=money.getText().toString();
		moneyType.setText(bean.getCurrency());
		consumptionDate.setText(Tools.getDateStr3(bean.getTransDate()));
		costType.setText(bean.getFee2Name());
		remark.setText(Tools.getText(bean.getMemo()));
		// strRemark keeps the raw memo for the remark editor and for save; the remark view shows
		// the Tools.getText form of it.
		strRemark=bean.getMemo();
		forReimbursement.setText(Tools.getText(bean.getDocname()));
		reimbursementAble.setNowChoose(bean.getIsRbsm() == 1);
		companyPaied.setNowChoose(bean.getIsCompanyPaid() == 1);
		imageLoader.displayImage(bean.getAthPath(), photo, options);
		// Lays out the special-field rows for the loaded bean before budget data is requested for
		// its cost type.
		extFieldLogic();
		obtainBudget(bean.getFee2Code());
	}
	
	/**
	 * Picks the budget icon and the amount colour from the budget rule and the two switches. With
	 * no rule, the icon is the grey variant and the amount stays blue.
	 */
	public void budgetLogic(){
		if(bean.getBudgetRule()==null){
			budgetView.setImageResource(R.drawable.icon_feiyongtishi_bukedianji);
			money.setTextColor(getResources().getColor(R.color.blue_text));
		} else{
			// An empty or unparsable amount is treated as 0, so it never counts as over budget.
			double dmoney=0;
			try {
				dmoney=Double.parseDouble(money.getText().toString());
			} catch (Exception e) {
				
			}
			// Only a reimbursable expense is compared with the budget. Rate converts the entered
			// amount before the comparison: Rate 6.5 and amount 100 give 650, which is above a
			// LastAmount of 500, so the icon turns to the over-budget one and the amount turns
			// red.
			if(reimbursementAble.isNowChoose()){
				if(bean.getBudgetRule()!=null&&bean.getBudgetRule().getLastAmount()<bean.getRate()*dmoney){
					budgetView.setImageResource(R.drawable.icon_feiyongtishichaozhi);
					money.setTextColor(Color.parseColor("#ef4949"));
					budgetView.setClickable(true);
				} else{
					budgetView.setImageResource(R.drawable.icon_feiyongtishi);
					money.setTextColor(getResources().getColor(R.color.blue_text));
					budgetView.setClickable(true);
				}
			}else if(companyPaied.isNowChoose()){
				budgetView.setImageResource(R.drawable.icon_feiyongtishi);
				money.setTextColor(getResources().getColor(R.color.blue_text));
				budgetView.setClickable(true);
			} else{
				budgetView.setImageResource(R.drawable.icon_feiyongtishi_bukedianji);
				money.setTextColor(getResources().getColor(R.color.blue_text));
				budgetView.setClickable(false);
			}
		}
	}

	/**
	 * Set to 1 by extFieldLogic when any shown special field already holds a value; the cost-type
	 * result uses it to expand or collapse costTypeMore.
	 */
	private int spread=0;

	/**
	 * Shows or hides each special-field row according to SpecialFieldTypes, fills the shown rows
	 * from the bean, and records in spread whether any of them holds a value. It also defaults a
	 * missing currency to RMB at rate 1.0, which budgetLogic and save rely on.
	 */
	public void extFieldLogic() {
		spread=0;
		if(Tools.isNull(bean.getCurrency())){
			bean.setCurrency("RMB");
			bean.setRate(1.0);
		}
		String str="";
		if(bean.getSpecialFieldTypes()!=null&&bean.getSpecialFieldTypes().length!=0){
			// Arrays.toString turns the types into text such as "[1, 4]", and each check below
			// asks whether a digit appears in that text. With [1, 4], the city row and both route
			// rows appear, while the date, partner and number rows stay hidden. An empty or null
			// array leaves the text empty, which hides every row.
			str=Arrays.toString(bean.getSpecialFieldTypes());
		}
		
		// Fee code 203 uses the shared trainNumber field for a phone number, with its label
		// switched and type 6 deciding visibility. Every other code uses it for FlyNum under type
		// 5. save() and the cost-type result make the same 203 split.
		if(bean.getFee2Code()==203){
			phoneNumber.setText(R.string.phoneNumber);
			if(str.contains("6")){
				trainNumber.setText(bean.getPhoneNum());
				trainView.setVisibility(View.VISIBLE);
				lineTrain.setVisibility(View.VISIBLE);
				if(bean.getPhoneNum()!=null){
					spread=1;
				}
			} else{
				trainView.setVisibility(View.GONE);
				lineTrain.setVisibility(View.GONE);
			}
		} else{
			phoneNumber.setText(R.string.train_number);
			if(str.contains("5")){
				trainNumber.setText(bean.getFlyNum());
				trainView.setVisibility(View.VISIBLE);
				lineTrain.setVisibility(View.VISIBLE);
				if(bean.getFlyNum()!=null){
					spread=1;
				}
			} else{
				trainView.setVisibility(View.GONE);
				lineTrain.setVisibility(View.GONE);
			}
		}
		if(str.contains("1")){
			city.setText(bean.getTransCityName());
			cityInView.setVisibility(View.VISIBLE);
			lineCityIn.setVisibility(View.VISIBLE);
			if(bean.getTransCityName()!=null){
				spread=1;
			}
		} else{
			cityInView.setVisibility(View.GONE);
			lineCityIn.setVisibility(View.GONE);
		}
		if(str.contains("4")){
			startCity.setText(bean.getFromCityName());
			startCityView.setVisibility(View.VISIBLE);
			if(bean.getFromCityName()!=null){
				spread=1;
			}
		} else{
			startCityView.setVisibility(View.GONE);
		}
		// Start and end city share type 4, so the two route rows always appear or vanish together,
		// and lineCity follows them.
		if(str.contains("4")){
			endCity.setText(bean.getToCityName());
			endCityView.setVisibility(View.VISIBLE);
			if(bean.getToCityName()!=null){
				spread=1;
			}
		} else{
			endCityView.setVisibility(View.GONE);
		}
		if(!str.contains("4")){
			lineCity.setVisibility(View.GONE);
		} else{
			lineCity.setVisibility(View.VISIBLE);
		}
		if(str.contains("3")){
			startDate.setText(Tools.getDateStr3(bean.getBeginTime()));
			startDateView.setVisibility(View.VISIBLE);
			if(bean.getBeginTime()!=null){
				spread=1;
			}
		} else{
			startDateView.setVisibility(View.GONE);
		}
		if(str.contains("3")){
			endDate.setText(Tools.getDateStr3(bean.getEndTime()));
			endDateView.setVisibility(View.VISIBLE);
			if(bean.getEndTime()!=null){
				spread=1;
			}
		} else{
			endDateView.setVisibility(View.GONE);
		}
		// Type 3 governs both date rows and their divider as one group.
		if(!str.contains("3")){
			startDateView.setVisibility(View.GONE);
			endDateView.setVisibility(View.GONE);
			lineDate.setVisibility(View.GONE);
		} else{
			lineDate.setVisibility(View.VISIBLE);
		}
		if(str.contains("2")){
			// Partner names are joined with "、" and the trailing separator is cut off, so "A、B、"
			// shows as "A、B". The row is shown under type 2 even when the list is empty.
			if(bean.getAtdnList()!=null&&bean.getAtdnList().size()>0){
				String string="";
				for(ConsumptionBean.Atdn atdn:bean.getAtdnList()){
					string=string+atdn.getAtndsName()+"、";
				}
				partner.setText(Tools.getText(string.substring(0, string.length()-1)));
			}
			partnerView.setVisibility(View.VISIBLE);
			if(bean.getAtdnList()!=null){
				spread=1;
			}
		} else{
			partnerView.setVisibility(View.GONE);
		}
		// Each divider is hidden when no row below it is still shown. lineTrain needs at least one
		// of the city, route, date or partner rows, and the chain ends with lineDate, which needs
		// the partner row. The checks run top-down, each reading the visibility of the rows after
		// it.
		if(lineCityIn.getVisibility()==View.GONE&&lineCity.getVisibility()==View.GONE&&lineDate.getVisibility()==View.GONE
				&&partnerView.getVisibility()==View.GONE){
			lineTrain.setVisibility(View.GONE);
		}
		if(lineCity.getVisibility()==View.GONE&&lineDate.getVisibility()==View.GONE
				&&partnerView.getVisibility()==View.GONE){
			lineCityIn.setVisibility(View.GONE);
		}
		if(lineDate.getVisibility()==View.GONE
				&&partnerView.getVisibility()==View.GONE){
			lineCity.setVisibility(View.GONE);
		}
		if(partnerView.getVisibility()==View.GONE){
			lineDate.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.photo, R.id.moneyTypeView, R.id.consumptionDateView,
		R.id.costTypeView, R.id.chooseCostType, R.id.city, R.id.startCity, R.id.endCity,
		R.id.startDateView, R.id.endDateView, R.id.partnerView, R.id.remarkView, R.id.budgetView ,
		R.id.moreDetailsView, R.id.forReimbursementView, R.id.reimbursementAble,R.id.companyPaied, R.id.save })
	public void clickMethod(View view) {
		// The picker cases return early when editing is not allowed, which also skips the
		// requestFocus at the end; the other cases fall through to it.
		switch (view.getId()) {
		case R.id.budgetView:
			// The overlay popup is opened first and the budget popup second, anchored to
			// budgetView; nothing opens while there is no rule.
			if(bean.getBudgetRule()!=null){
				showPopWindow1();
				showPopWindow();
			}
			break;
		case R.id.photo:
			// A read-only record only previews an existing thumbnail and returns.
			if (!editable) {
				if(!TextUtils.isEmpty(bean.getAthPath())){
					Intent intent = new Intent(this, ImageShowActivity.class);
					Bundle mapData = new Bundle();
					mapData.putString("url", bean.getAthPath());
					mapData.putBoolean("canEdit", false);
					ArrayList<String> list = new ArrayList<String>();
					list.add(bean.getImagePath());
					intent.putExtras(mapData);
					intent.putStringArrayListExtra("urls", list);
					startActivity(intent);
				}
				return;
			}
			// A nonzero AthID means an attachment is already uploaded. ImageShowActivity, under
			// request 200, may report that the attachment was removed or ask for a new photo.
			// Without an attachment, the camera or gallery dialog opens.
			if (bean.getAthID() != 0) {
				Intent intent = new Intent(this, ImageShowActivity.class);
				intent.putExtra("url", bean.getImagePath());
				ArrayList<String> list = new ArrayList<String>();
				list.add(bean.getImagePath());
				if (editable) {
					intent.putExtra("athId", bean.getAthID() + "");
					intent.putExtra("docEntry", bean.getDocEntry() + "");
					intent.putExtra("canEdit", true);
				}
				intent.putStringArrayListExtra("urls", list);
				startActivityForResult(intent, 200);
			} else {
				showHeadImageDialog();
			}
			break;
		case R.id.moneyTypeView:
			// Currency is locked for read-only records and for data source 3, matching the field
			// locks set in initData.
			if(!editable||bean.getDataSourceID()==3){
				return;
			}
			Intent moneyTypeIntent = new Intent(this, MoneyTypeDialogActivity.class);
			startActivityForResult(moneyTypeIntent, 103);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.consumptionDateView:
			if(!editable){
				return;
			}
			Intent consumptionDateIntent = new Intent(this, DateDialogActivity.class);
			startActivityForResult(consumptionDateIntent, 104);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.costTypeView:
			if(!editable){
				return;
			}
			// Current special-field values are passed so the chooser can prefill them; code 203
			// decides whether the phone number or the flight number is sent. The answer returns
			// under request code 100.
			Intent costTypeIntent = new Intent(this, CostTypeChooseActivity.class);
			costTypeIntent.putExtra("city", bean.getTransCityName()+"");
			costTypeIntent.putExtra("startCity", bean.getFromCityName()+"");
			costTypeIntent.putExtra("endCity", bean.getToCityName()+"");
			costTypeIntent.putExtra("startDate", bean.getBeginTime()+"");
			costTypeIntent.putExtra("endDate", bean.getEndTime()+"");
			costTypeIntent.putExtra("trainNumber", bean.getFee2Code()!=203?bean.getFlyNum():bean.getPhoneNum());
			if(bean.getAtdnList()!=null) costTypeIntent.putExtra("panterData",(Serializable)bean.getAtdnList());
			costTypeIntent.putExtra("typeCode",bean.getFee2Code());
			costTypeIntent.putExtra("typeCode1",bean.getFee1Code());
			startActivityForResult(costTypeIntent, 100);
			break;
		case R.id.chooseCostType:
			// Toggles the expanded cost-type rows and swaps the arrow icon to match.
			if(costTypeMore.getVisibility()==View.VISIBLE){
				costTypeMore.setVisibility(View.GONE);
				costTypeAllView.setBackgroundColor(getResources().getColor(R.color.white));
				chooseCostType.setImageResource(R.drawable.icon_jiantou);
			} else{
				costTypeMore.setVisibility(View.VISIBLE);
				costTypeMore.setBackgroundColor(Color.parseColor("#F8F8F8"));
				costTypeAllView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				chooseCostType.setImageResource(R.drawable.icon_jianyou_pre);
			}
			break;
		case R.id.city:
			if(!editable){
				return;
			}
			Intent cityIntent = new Intent(this, ChooseCityActivity.class);
			startActivityForResult(cityIntent, 110);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.startCity:
			if(!editable){
				return;
			}
			Intent startCityIntent = new Intent(this, ChooseCityActivity.class);
			startActivityForResult(startCityIntent, 111);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.endCity:
			if(!editable){
				return;
			}
			Intent endCityIntent = new Intent(this, ChooseCityActivity.class);
			startActivityForResult(endCityIntent, 112);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.startDateView:
			if(!editable){
				return;
			}
			Intent startDateIntent = new Intent(this, DateDialogActivity.class);
			startActivityForResult(startDateIntent, 101);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.endDateView:
			if(!editable){
				return;
			}
			Intent endDateIntent = new Intent(this, DateDialogActivity.class);
			startActivityForResult(endDateIntent, 102);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.partnerView:
			if(!editable){
				return;
			}
			Intent partnerIntent = new Intent(this, PanterActivity.class);
			// Existing partners are passed so the picker starts from the current selection; the
			// answer returns under 108 as AtndsUser objects.
			if(bean.getAtdnList()!=null) partnerIntent.putExtra("list", (Serializable)bean.getAtdnList());
			startActivityForResult(partnerIntent, 108);
			break;
		case R.id.remarkView:
			// A read-only record still opens the remark if it has text; the editable flag tells
			// the dialog whether it may change it.
			if(!editable&&TextUtils.isEmpty(strRemark)){
				return;
			}
			Intent remarkIntent = new Intent(this, RemarkInfoDialogActivity.class);
			remarkIntent.putExtra("remark", strRemark);
			remarkIntent.putExtra("editable", editable);
			startActivityForResult(remarkIntent, 109);
			break;
		case R.id.moreDetailsView:
			// Always opens, even when read-only; isUpdate tells the child screen whether editing
			// is allowed, and the fields come back under 201.
			Intent moreDetailsIntent = new Intent(this, MoreDetailsActivity.class);
			moreDetailsIntent.putExtra("type", 0);
			moreDetailsIntent.putExtra("isUpdate", editable);
			moreDetailsIntent.putExtra("docEntry", bean.getDocEntry());
			if(bean.getExtFieldValue()!=null){
				moreDetailsIntent.putExtra("fields", (Serializable) bean.getExtFieldValue());
			}
			startActivityForResult(moreDetailsIntent, 201);
			break;
		case R.id.forReimbursementView:
			// A reimbursement document can be chosen only when editing is allowed and at least one
			// of the two switches is on.
			if(!editable||(!reimbursementAble.isNowChoose()&&!companyPaied.isNowChoose())){
				return;
			}
			Intent reimbursementIntent = new Intent(this,
					ChooseReimbursementDialogActivity.class);
			startActivityForResult(reimbursementIntent, 107);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case R.id.reimbursementAble:
			if(!editable){
				return;
			}
			// In noSave mode, turning this switch off turns company-paid on; turning it on leaves
			// company-paid as it is.
			if (noSave) {
				if (reimbursementAble.isNowChoose()) {
					reimbursementAble.setNowChoose(false);
					companyPaied.setNowChoose(true);
				} else {
					reimbursementAble.setNowChoose(true);
				}
			} else {
				// When this is the only switch on and a document is linked, turning it off goes
				// through the removeGuanxi confirmation, which clears both switches and the link.
				// Otherwise the switch simply flips.
				if (reimbursementAble.isNowChoose()&&
						!companyPaied.isNowChoose()&&!Tools.isNull(bean.getDocname())) {
					removeGuanxi();
				} else {
					reimbursementAble.setNowChoose(!reimbursementAble
							.isNowChoose());
				}
			}
			budgetLogic();
			break;
		case R.id.companyPaied:
			if(!editable){
				return;
			}
			// Mirrors the reimbursable case: in noSave mode, turning company-paid off turns
			// reimbursable on.
			if (noSave) {
				if (companyPaied.isNowChoose()) {
					companyPaied.setNowChoose(false);
					reimbursementAble.setNowChoose(true);
				} else {
					companyPaied.setNowChoose(true);
				}
			} else {
				if (companyPaied.isNowChoose()&&
						!reimbursementAble.isNowChoose()&&!Tools.isNull(bean.getDocname())) {
					removeGuanxi();
				} else {
					companyPaied.setNowChoose(!companyPaied
							.isNowChoose());
				}
			}
			budgetLogic();
			break;
		case R.id.save:
			// Validation failures return with a toast; JSON or IO errors from save() are printed,
			// and the screen stays open.
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Moves focus off the amount field, so its focus listener reformats the amount after any
		// tap that reaches this line.
		moreDetailsView.requestFocus();
	}
	
	/**
	 * 弹出预算框 
	 */
	private void showPopWindow() {

		// Inflates a new popup on every click, fills it from the current budget rule, and labels
		// all three amounts RMB whatever the expense currency is.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_budgetview,
				null);
		organization = (TextView) view.findViewById(R.id.organization);
		budget = (TextView) view.findViewById(R.id.budget);
		moneyType1 = (TextView) view.findViewById(R.id.moneyType1);
		moneyType2 = (TextView) view.findViewById(R.id.moneyType2);
		moneyType3 = (TextView) view.findViewById(R.id.moneyType3);
		used = (TextView) view.findViewById(R.id.used);
		over = (TextView) view.findViewById(R.id.over);
		try_budget = (TextView) view.findViewById(R.id.try_budget);
		period = (TextView) view.findViewById(R.id.period);
		organization.setText(bean.getBudgetRule().getOrgName()+"");
		budget.setText(bean.getBudgetRule().getBudgetAmount()+"");
		used.setText(bean.getBudgetRule().getUsedAmount()+"");
		over.setText(bean.getBudgetRule().getLastAmount()+"");
		try_budget.setText(bean.getBudgetRule().getRuleName()+"");
		period.setText(bean.getBudgetRule().getPeriod()+"");
		moneyType1.setText("RMB");
		moneyType2.setText("RMB");
		moneyType3.setText("RMB");
		
		popView.showBottomPopupWindow1(this, view, budgetView);
	}
	private void showPopWindow1() {
		
		// The overlay is anchored to a view inside its own layout and is closed together with the
		// budget popup through popView's dismiss listener.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_view1, null);
		popView1.showBottomPopupWindow2(this, view, view.findViewById(R.id.view));
	}
	
	/**
	 * Asks the user to confirm unlinking the reimbursement document. Confirming turns both
	 * switches off, clears the document name, the entry and the pending memo, then recolours the
	 * budget icon; cancelling only closes the dialog.
	 */
	public void removeGuanxi() {
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_delete_item, null);
		TextView takePhoto=(TextView) dialogView
				.findViewById(R.id.takePhoto);
		takePhoto.setText(R.string.hint_remove_guanlian);
		final Dialog mCustomDialog = Tools.createDialog(this, dialogView, screenWidth / 8 * 7,
				true);
		dialogView.findViewById(R.id.save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
						reimbursementAble.setNowChoose(false);
						companyPaied.setNowChoose(false);
						forReimbursement.setText("");
						// Clearing memo keeps save() from sending a memo typed in the chooser for
						// the unlinked document.
						memo=null;
						bean.setRbsmDocEntry(0);
						bean.setDocname("");
						budgetLogic();
					}
				});
		dialogView.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
		mCustomDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Each request code matches one launch in clickMethod or in
		// the photo helpers.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// The camera wrote its file to imageUri; the image is decoded at half size, shown
				// and uploaded.
				setHeadImage(getBitmapFromUri(imageUri));
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					setHeadImage(getBitmapFromUri(data.getData()));
				}
				break;
			case 100:
				if (data != null) {
					// The chooser's flag means the cost type was cleared, so every field that
					// depends on it is wiped, including partners, the budget rule and the special
					// field types. budgetLogic then shows the grey icon.
					boolean flag=data.getBooleanExtra("flag", false);
					if(flag){
						bean.setTransCityName("");
						bean.setFromCityName("");
						bean.setToCityName("");
						bean.setBeginTime("");
						bean.setEndTime("");
						bean.setFlyNum("");
						panterTran(null);
						bean.setFee2Code(0);
						bean.setFee2Name("");
						costType.setText("");
						bean.setBudgetRule(null);
						bean.setSpecialFieldTypes(null);
						budgetLogic();
						break;
					}
					// Otherwise the chooser's values replace the bean's. The rows are laid out
					// again, and spread expands or collapses the cost-type section before the
					// budget is requested for the new code.
					bean.setTransCityName(data.getStringExtra("city"));
					bean.setFromCityName(data.getStringExtra("startCity"));
					bean.setToCityName(data.getStringExtra("endCity"));
					bean.setBeginTime(data.getStringExtra("startDate"));
					bean.setEndTime(data.getStringExtra("endDate"));
					bean.setSpecialFieldTypes(data.getIntArrayExtra("SpecialFieldTypes"));
					List<AtndsUser> list=(List<AtndsUser>) data.getSerializableExtra("panterData");
					panterTran(list);
					bean.setFee2Code(Integer.parseInt(data.getStringExtra("typeCode")));
					bean.setFee1Code(Integer.parseInt(data.getStringExtra("typeCode1")));
					bean.setFee2Name(data.getStringExtra("typeName"));
					// The returned number goes into FlyNum or PhoneNum by the same 203 rule used
					// in extFieldLogic.
					if(bean.getFee2Code()!=203){
						bean.setFlyNum(data.getStringExtra("trainNumber"));
					} else{
						bean.setPhoneNum(data.getStringExtra("trainNumber"));
					}
					costType.setText(bean.getFee2Name());
					extFieldLogic();
					if(spread==1){
						costTypeMore.setVisibility(View.VISIBLE);
					}
					if(spread==0){
						costTypeMore.setVisibility(View.GONE);
					}
					obtainBudget(bean.getFee2Code());
				}
				break;
			case 101:
				if (data != null) {
					// The date text is built from the year, month and date extras, falling back to
					// the defaults given in getIntExtra. Month and day are not zero-padded, which
					// SimpleDateFormat's default lenient parsing accepts. The bean stores epoch
					// milliseconds as a string, and the view shows the built text.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						String datestr = data.getIntExtra("year", 2016) + "-"
								+ data.getIntExtra("month", 1) + "-"
								+ data.getIntExtra("date", 1);
						Date date = sdf.parse(datestr);
						bean.setBeginTime(date.getTime() + "");
						startDate.setText(datestr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case 102:
				if (data != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						String datestr = data.getIntExtra("year", 2016) + "-"
								+ data.getIntExtra("month", 1) + "-"
								+ data.getIntExtra("date", 1);
						Date date = sdf.parse(datestr);
						bean.setEndTime(date.getTime() + "");
						endDate.setText(datestr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case 103:
				if (data != null) {
					// Rate falls back to 1.0 when absent; budgetLogic multiplies the amount by it.
					bean.setCurrency(data.getStringExtra("name"));
					bean.setRate(data.getDoubleExtra("rate",1.0));
					moneyType.setText(bean.getCurrency());
				}
				break;
			case 104:
				if (data != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						String datestr = data.getIntExtra("year", 2016) + "-"
								+ data.getIntExtra("month", 1) + "-"
								+ data.getIntExtra("date", 1);
						Date date = sdf.parse(datestr);
						bean.setTransDate(date.getTime() + "");
						consumptionDate.setText(datestr);
						// Changing the consumption date asks for the budget again for the same
						// cost type.
						obtainBudget(bean.getFee2Code());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case 107:
				// The memo from the chooser is kept for save(). A nonzero id saves the previous
				// entry as OldRbsmDocEntry before replacing it; a zero id sets the entry to 0 and
				// keeps whatever name came back.
				memo=data.getStringExtra("memo");
				if(data.getIntExtra("id", 0)!=0){
					bean.setOldRbsmDocEntry(bean.getRbsmDocEntry());
					bean.setRbsmDocEntry(data.getIntExtra("id", 0));
					bean.setDocname(data.getStringExtra("name"));
				}
				else{
					bean.setRbsmDocEntry(data.getIntExtra("id", 0));
					bean.setDocname(data.getStringExtra("name"));
				}
				forReimbursement.setText(Tools.getText(bean.getDocname()));
				break;
			case 108:
				if (data != null) {
					// The picker returns AtndsUser objects, which panterTran converts into the
					// bean's attendee list.
					List<AtndsUser> list=(List<AtndsUser>) data.getSerializableExtra("list");
					panterTran(list);
				}
				break;
			case 109:
				if (data != null) {
					strRemark=data.getStringExtra("content");
					remark.setText(Tools.getText(strRemark));
				}
				break;
			case 110:
				if (data != null) {
					city.setText(data.getStringExtra("city"));
					bean.setTransCityName(data.getStringExtra("city"));
				}
				break;
			case 111:
				if (data != null) {
					startCity.setText(data.getStringExtra("city"));
					bean.setFromCityName(data.getStringExtra("city"));
				}
				break;
			case 112:
				if (data != null) {
					endCity.setText(data.getStringExtra("city"));
					bean.setToCityName(data.getStringExtra("city"));
				}
				break;
			case 200:
				if (data != null) {
					int athId = data.getIntExtra("AthID", -1);
					// AthID 0 in the result means the attachment was removed, so the bean's
					// attachment fields are reset and the placeholder image comes back.
					if (athId == 0) {
						bean.setAthID(0);
						bean.setAthPath("");
						bean.setImagePath("");
						photo.setImageResource(R.drawable.icon_fapiao);
					}
					boolean takePhoto = data.getBooleanExtra("takePhoto", false);
					// The viewer can also ask for a replacement photo; the camera is used only
					// when external storage is present, and the gallery pick returns under
					// PHOTO_REQUEST_GALLERY.
					if (takePhoto && Tools.hasSdcard()) {
						Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						IMAGE_FILE_LOCATION = "file:///sdcard/"
								+ System.currentTimeMillis() + ".jpg";// 用于保存调用相机拍照后所生成的文件
						imageUri = Uri.parse(IMAGE_FILE_LOCATION);
						it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(it, PHOTO_REQUEST_TAKEPHOTO);
					}
					boolean choosePhoto = data
							.getBooleanExtra("choosePhoto", false);
					if (choosePhoto) {
						// 从相册中去获取
						try {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 201:
				if (data != null) {
					// Stores the extended fields edited on the more-details screen; save() sends
					// them as part of the serialised bean.
					bean.setExtFieldValue((List) data.getSerializableExtra("list"));
				}
				break;
			}
		}
	}

	/**
	 * Static, so one capture path is shared by all instances. Each camera launch overwrites it
	 * with a timestamped name, and uploadHeaderImage deletes the file at this path once the image
	 * is copied.
	 */
	private static String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用于保存调用相机拍照后所生成的文件
	/**
	 * onActivityResult reads this back for PHOTO_REQUEST_TAKEPHOTO, so it must point at the same
	 * file passed as EXTRA_OUTPUT.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// 把从相机拿到的照片转化成URI

	/**
	 * Set in onCreate. Dialogs take seven eighths of it with integer division, e.g. 1080 / 8 * 7 =
	 * 945 pixels.
	 */
	private int screenWidth;

	/**
	 * 头像对话框
	 */
	private void showHeadImageDialog() {
		// A new choose-photo dialog is built on every call; both option handlers close it through
		// dismissPopupwindow before starting their picker.
		mCustomDialog = null;
		mWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_choose_photo, null);
		mCustomDialog = Tools.createDialog(this, mWindowView, screenWidth / 8 * 7,
				true);
		headCamera(mWindowView);
		headGallery(mWindowView);
		mCustomDialog.show();
	}

	private void headCamera(View view) {
		view.findViewById(R.id.takePhoto).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopupwindow();
						// Without external storage, the dialog closes and no camera opens.
						if (Tools.hasSdcard()) {
							Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							IMAGE_FILE_LOCATION = "file:///sdcard/"
									+ System.currentTimeMillis() + ".jpg";// 用于保存调用相机拍照后所生成的文件
							imageUri = Uri.parse(IMAGE_FILE_LOCATION);
							it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(it, PHOTO_REQUEST_TAKEPHOTO);
						}
					}
				});
	}

	private void headGallery(View view) {
		view.findViewById(R.id.choosePhoto).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopupwindow();
						// 从相册中去获取
						try {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	void dismissPopupwindow() {
		if (mCustomDialog != null) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	private void setHeadImage(Bitmap bitmap) {
		// A null bitmap, from a failed decode or a missing file, is ignored. Otherwise the image
		// is shown before the upload, and an upload failure puts the placeholder back.
		if (bitmap != null) {
			photo.setImageBitmap(bitmap);
			try {
				uploadHeaderImage(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the stream cannot be opened; a stream that is not a decodable image also
	 * yields null from decodeStream.
	 */
	public Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = INSAMPLE_SIZE;
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// ////////////////////////////上传头像方法//////////////////
	String path=null;
	/**
	 * Copies the bitmap to temp.png in external storage and passes that path to Tools.getimage,
	 * whose returned file is the one uploaded. The upload also sends the attachment id, the
	 * record's docEntry and the token, so the server can tie the image to this record.
	 */
	public void uploadHeaderImage(Bitmap bmp) throws IOException {
		RequestParams params = new RequestParams();
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/temp.png");
		if (!file.exists())
			file.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
		file = Tools.getimage(file.getAbsolutePath());

		// Deletes the camera file named by IMAGE_FILE_LOCATION if it exists. After a gallery pick
		// this is whatever capture name was set last.
		File file2 = new File(Uri.parse(IMAGE_FILE_LOCATION).getPath());
		if (file2.exists()) {
			file2.delete();
		}
		params.addBodyParameter("file", file);
		params.addBodyParameter("upLoadType", "0");
		params.addBodyParameter("athId", bean.getAthID() + "");
		params.addBodyParameter("docEntry", bean.getDocEntry() + "");
		params.addBodyParameter("token", UPApplication.token);
		loading();
		new XHttpHelper(false,"http://api.service.example:81/FileServer/APPInterface/Upload_Attachment", params,
				new RequestCallBack<String>() {// 上传头像

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoading();
						toastShow(getString(R.string.tips_upload_failuer));
						photo.setImageResource(R.drawable.icon_fapiao);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoading();
						JSONObject js;
						try {
							js = new JSONObject(responseInfo.result);
							Log.e("~~~~~~~~~~~~~~上传", js.toString());
							int code = js.optInt("Code");
							// Code 0 stores the new attachment id, puts the thumbnail URL into
							// AthPath, which initData shows, and the full URL into ImagePath,
							// which the viewer opens. Code 1 goes through Tools.dealErrorMsg;
							// other codes only show the server message.
							if (code == 0) {
								JSONObject obj=js.getJSONObject("ResultData");
								bean.setAthID(obj.getInt("AthID"));
								bean.setAthPath(obj.getString("ThumbnailUrl"));
								bean.setImagePath(obj.getString("ImageUrl"));
								toastShow(getString(R.string.tips_upload_success));
								path=Environment
			                               .getExternalStorageDirectory()
			                               .getAbsolutePath()
			                               + "/temp.jpg";
							} else if (code == 1) {
								toastShow(js.optString("Message"));
								Tools.dealErrorMsg(ConsumptionDetailsActivity.this);
							} else {
								toastShow(js.optString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Handles every queued request, telling them apart by url: Get_Expense, GetBudgetRoleInfo, and
	 * otherwise the currency list. Code 1 also calls Tools.dealErrorMsg.
	 */
	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		JSONObject js;
		
		try {
			js = new JSONObject(response);
			int code = js.optInt("Code");
			if (code == 0) {
				if (url.contains("/Expense/Get_Expense")) {
					List<ConsumptionBean> list = ParseModel
							.parseConsumptionBeanList(js
									.getString("ResultData"));
					if (list != null && list.size() > 0) {
						// Only the first record in the result is used; it replaces the bean, which
						// initData then lays out.
						bean = list.get(0);
						initData();
					} else {
						extFieldLogic();
					}
				} else if(url.contains("/ERbsm/GetBudgetRoleInfo")){
					ConsumptionBean.Budget budget=ParseModel.parseBudgetBean(js.getString("ResultData"));
					bean.setBudgetRule(budget);
					budgetLogic();
				} else{
					// Any other successful url is read as the currency list, and the company
					// default currency is kept for save().
					JSONObject object=js.getJSONObject("ResultData").getJSONObject("CompanyDefault");
					defaultCurrencyName=object.getString("Currency");
				}
			} else if (code == 1) {
				toastShow(js.optString("Message"));
				Tools.dealErrorMsg(this);
				// On a failed or unparsable expense fetch, extFieldLogic still runs so the rows
				// are laid out for the blank bean; a failed budget fetch clears the rule and greys
				// the icon.
				if (url.contains("/Expense/Get_Expense")) {
					extFieldLogic();
				}
			} else {
				toastShow(js.optString("Message"));
				if (url.contains("/Expense/Get_Expense")) {
					extFieldLogic();
				} else if(url.contains("/ERbsm/GetBudgetRoleInfo")){
					bean.setBudgetRule(null);
					budgetLogic();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (url.contains("/Expense/Get_Expense")) {
				extFieldLogic();
			} else if(url.contains("/ERbsm/GetBudgetRoleInfo")){
				bean.setBudgetRule(null);
				budgetLogic();
			}
		}
	}
	/**
	 * Converts picked AtndsUser entries into the bean's attendee list and the partner text. A null
	 * list hides the partner row; an empty list keeps the row and clears it.
	 */
	public void panterTran(List<AtndsUser> list) {
		if(list!=null){
			if(list.size()!=0){
				List<ConsumptionBean.Atdn> atdnList = new ArrayList<ConsumptionBean.Atdn>();
				String strings="";
				for(AtndsUser atndsUser:list){
					// A positive ClientID makes an "E" entry from the client fields, and any other
					// entry makes an "I" entry from the user fields. A client "A" then a user "B"
					// show as "A、B".
					if(atndsUser.getClientID()>0){
						strings = strings +atndsUser.getClientName()+ "、";
						atdnList.add(new ConsumptionBean.Atdn(atndsUser.getClientID(), atndsUser.getClientID(), atndsUser.getClientName(), "E", atndsUser.getClientEmail(), atndsUser.getDeptCode(), atndsUser.getClientDept(), atndsUser.getClientCompany()));
					} else{
						strings = strings +atndsUser.getUserName()+ "、";
						atdnList.add(new ConsumptionBean.Atdn(atndsUser.getUserID(), atndsUser.getClientID(), atndsUser.getUserName(), "I", atndsUser.getEmail(), atndsUser.getDeptCode(), atndsUser.getDeptName(), atndsUser.getCompany()));
					}
				}
				partner.setText(Tools.getText(strings.substring(0, strings.length()-1)));
				bean.setAtdnList(atdnList);
			} else{
				partner.setText("");
				bean.setAtdnList(null);
			}
		}else{
			partnerView.setVisibility(View.GONE);
			bean.setAtdnList(null);
		}
	}

	private String memo;
	private boolean noSave;
	private String defaultCurrencyName;

	/**
	 * Refuses to save without an amount or a cost type, then copies the view state into the bean.
	 * In noSave mode the bean goes back to the caller; otherwise it is written to a file and
	 * uploaded.
	 */
	public void save() throws Exception {
		if (TextUtils.isEmpty(money.getText().toString().trim())) {
			toastShow("请填写金额");
			return;
		}
		if (TextUtils.isEmpty(costType.getText().toString().trim())) {
			toastShow("请选择费用类型");
			return;
		}
		// 商家
		bean.setMerchant(business.getText().toString());
		try {
			// An unparsable amount leaves the bean's previous amount in place.
			bean.setAmount(Double.parseDouble(money.getText().toString()));
		} catch (Exception e) {
		}
		bean.setIsCanChange(1);
		bean.setMemo(strRemark);
		bean.setIsRbsm(reimbursementAble.isNowChoose() ? 1 : 0);
		bean.setIsCompanyPaid(companyPaied.isNowChoose() ? 1 : 0);

		// The number field is saved into FlyNum or PhoneNum by the same 203 rule used in
		// extFieldLogic.
		if (bean.getFee2Code() != 203) {
			bean.setFlyNum(trainNumber.getText().toString());
		} else {
			bean.setPhoneNum(trainNumber.getText().toString());
		}
		if (noSave) {
			Intent intent = new Intent();
			// The bean travels back as a Serializable extra, and the caller receives it in its own
			// result handler.
			intent.putExtra("bean", bean);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// The payload has the shape {"ExpenseData":[bean as JSON], "RbsmData":{DocName, Memo,
			// Currency}}, with the bean serialised by Gson.
			Gson gson = new Gson();
			String string = gson.toJson(bean);
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject(string);
			jsonArray.put(jsonObject);
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("ExpenseData", jsonArray);
			JSONObject jsonObject2 = new JSONObject();
			// Name, memo and currency are sent only when no existing document entry is linked,
			// with currency falling back to RMB when no default arrived. When linking an existing
			// entry, these three fields are sent blank.
			if(Tools.isNull(bean.getDocname())||bean.getRbsmDocEntry()==0){
				jsonObject2.put("DocName", bean.getDocname());
				jsonObject2.put("Memo", memo);
				jsonObject2.put("Currency", Tools.isNull(defaultCurrencyName)?"RMB":defaultCurrencyName);
			} else{
				jsonObject2.put("DocName", "");
				jsonObject2.put("Memo", "");
				jsonObject2.put("Currency", "");
			}
			jsonObject1.put("RbsmData", jsonObject2);
			// Tools.save turns the JSON into a file, which is then uploaded as a multipart body.
			File file = Tools.save(jsonObject1);
			saveConsumptionDetails(file);
		}
	}

	/**
	 * Uploads the payload file with the token as a query parameter. On code 0 it sends two
	 * broadcasts so listening screens can react, returns the bean to the caller when tag is 1, and
	 * finishes.
	 */
	public void saveConsumptionDetails(File file) throws IOException {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		params.addQueryStringParameter("token", UPApplication.token);
		loading();
		new XHttpHelper(false,"http://api.service.example:81/v2/Expense/Save_Expense", params,
				new RequestCallBack<String>() {// 保存费用

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoading();
						toastShow(getString(R.string.add_failuer));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoading();
						JSONObject js;
						try {
							js = new JSONObject(responseInfo.result);
							int code = js.optInt("Code");
							if (code == 0) {
								sendBroadcast(new Intent(
										"com.jalneria.bpocs.consumption.save"));
								sendBroadcast(new Intent(
										"com.jalneria.bpocs.reim.save"));
								toastShow(getString(R.string.add_success));
								if (tag == 1) {
									Intent intent = new Intent();
									Bundle data = new Bundle();
									data.putSerializable("bean", bean);
									intent.putExtras(data);
									ConsumptionDetailsActivity.this.setResult(
											RESULT_OK, intent);
								}
								finish();
							} else if (code == 1) {
								toastShow(js.optString("Message"));
								Tools.dealErrorMsg(ConsumptionDetailsActivity.this);
							} else {
								toastShow(js.optString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks for the currency list; onResponse stores CompanyDefault.Currency from the reply into
	 * defaultCurrencyName.
	 */
	private void obtainCurrenyDefault() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_Currency_List", this, this, map));
	}
	
	public void obtainBudget(int feedId){
	}
}
