/*
 * Lets the user pick a city from an alphabetical list, with a sidebar index and a live search
 * list. The city data comes from the JSON cached in preferences under "citylist", or from the
 * Get_City request when nothing is cached. Both sources go through parseData, which sorts the
 * cities and builds the main adapter. Typing text switches from the full list to the search list,
 * which showLogic fills from the main adapter's cities. Leaving through the back button or back
 * key returns the checked city's name from whichever list is visible.
 */
package com.jalneria.BPOCS.activity.reimbursement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.adapter.CityAdapter;
import com.jalneria.BPOCS.adapter.SearchCityAdapter;
import com.jalneria.BPOCS.bean.CityBean;
import com.jalneria.BPOCS.model.ParseModel;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.Sidebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 * 
 * */
public class ChooseCityActivity extends BaseActivity{
	
	@ViewInject(R.id.searchEdit)private EditText searchEdit;
	@ViewInject(R.id.internalListView)private ListView cityListView;
	@ViewInject(R.id.sidebar)private Sidebar sidebar;
	@ViewInject(R.id.searchListView)private ListView searchListView;
	
	private CityAdapter adapter; /**基础适配器*/
	private SearchCityAdapter searchAdapter;/**搜索适配器*/
	
	/**
	 * Holds the cached city JSON, so the server is only asked when no copy is stored.
	 */
	private SavePreferencesData savePreferencesData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		Tools.setTranslucentStatus(this);
		ViewUtils.inject(this);
		UPApplication.getInstance().addActivity(this);
		initTitle();
		title.setText(R.string.city);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishMe();
			}
		});
		initValues();
	}
	
	void initValues(){
		savePreferencesData=new SavePreferencesData(this);
		// The sidebar is tied to the main city list, so index taps scroll that list and not the
		// search results.
		sidebar.setListView(cityListView);
		searchAdapter = new SearchCityAdapter(this, new ArrayList<CityBean>());
		searchListView.setAdapter(searchAdapter);
		
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each list keeps its own checked position, and finishMe reads the one that
				// belongs to the visible list.
				adapter.addCheck(position);
			}
		});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				searchAdapter.addCheck(position);
			}
		});
		
		String listData = savePreferencesData.getStringData("citylist");
        // An empty cache triggers the network fetch; otherwise the stored response text is parsed
        // directly, and a parse failure leaves the list without an adapter.
        if(Tools.isNull(listData)){
			obtainData();
        }else{
        	try {
				JSONObject json = new JSONObject(listData);
				parseData(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the search box shows the full list again; any text hides it and
				// refilters the search list on every change.
				if (Tools.isNull(searchEdit.getText().toString())){
					cityListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
				}else{
					cityListView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
	                 
					synchronized (this) {
						showLogic();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	
	/**
	 * Builds the search results from the main adapter's cities, matching the upper-cased query
	 * against the city name, the first-letter field, and the upper-cased English name. For
	 * example, "be" becomes "BE" and matches an English name "Beijing". The name and first-letter
	 * fields are compared without case conversion.
	 */
	@SuppressLint("DefaultLocale") public void showLogic() {
		// Before any city data has been parsed there is nothing to search, so the search list
		// keeps its previous contents.
		if (adapter == null || adapter.getUserList() == null) {
			return;
		}
		String query = searchEdit.getText().toString().toUpperCase();// 从文本框中获取用户输入的搜索关键字
		List<CityBean> bookArray = new ArrayList<>();// 存放找到的城市
		for (CityBean user : adapter.getUserList()) {
			if (user.getCityName().contains(query)
					|| user.getFirstLetter().contains(query)
					|| user.getCityNameEn().toUpperCase().contains(query)) {
				bookArray.add(user);// 如果城市信息包含查询关键字，则放到找到的城市列表里面去
			}
		}
		searchAdapter.setDataSet(bookArray);
	}
	
	/**
	 * Only the token is sent; the reply arrives in onResponse with the parsed list.
	 */
	public void obtainData(){
		Map<String, String> map = new HashMap<>();
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/APPInterface/Get_City", this, this, map));
	}
	@Override
	public void onResponse(String response, String tag) {
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				// Only a code-0 response whose list was shown is cached, as the raw text, so a later
				// launch parses the same JSON through parseData.
				parseData(json);
				if (adapter != null)
					savePreferencesData.putStringData("citylist", response);
			} else if (code==1){
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			}else{
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing "ResultData" key throws JSONException to the caller. An empty or null parsed list
	 * leaves the current adapter unchanged.
	 */
	public void parseData(JSONObject json) throws JSONException{
			List<CityBean> list = ParseModel.parseCityList(json.getString("ResultData"));
			if (list != null && list.size() != 0) {
				// Orders cities by the first character of their first-letter field only, so "BJ"
				// and "BD" compare equal and keep their parsed order.
				Collections.sort(list, new Comparator<CityBean>() {
					public int compare(CityBean lhs, CityBean rhs) {
						return lhs.getFirstLetter().substring(0, 1)
								.compareTo(rhs.getFirstLetter().substring(0, 1));
					}
				});
				adapter = new CityAdapter(ChooseCityActivity.this,
						R.layout.item_city, list);
				cityListView.setAdapter(adapter);
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the title back button, so a choice is
		// returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishMe();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The visible list decides which adapter is read. A check position of -1 means nothing was
	 * picked, so no result is set and the caller gets the default cancel result.
	 */
	public void finishMe() {
		if (cityListView.getVisibility()==View.VISIBLE) {
			if (adapter != null) {
				if (adapter.getCheckPosition()==-1) {
				}else{
					Intent data = new Intent();
					data.putExtra("city", adapter.getItem(adapter.getCheckPosition()).getCityName());
					setResult(RESULT_OK, data);
				}
			}
		}else{
			if (searchAdapter != null) {
				if (searchAdapter.getCheckPosition()==-1) {
				}else{
					Intent data = new Intent();
					data.putExtra("city", searchAdapter.getItem(searchAdapter.getCheckPosition()).getCityName());
					setResult(RESULT_OK, data);
				}
			}
		}
		finish();
	}
}
