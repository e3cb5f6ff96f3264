/*
 * Turns JSON response strings into bean objects with Gson, and builds a grouped fee catalogue from
 * a bundled text asset. Each list parser returns null for a null or empty string and otherwise has
 * Gson build an ArrayList of the element type. Each single-object parser catches any parse
 * exception, prints it and returns null. The feed-small list parser also derives six Y/N
 * required-field flags on each bean from its special field type codes. The class has no fields,
 * and each Gson-based method creates its own Gson instance, so calls share no state and need no
 * order.
 */
package com.jalneria.BPOCS.model;

import android.content.Context;

import com.jalneria.BPOCS.bean.ApprovalBean;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.CityBean;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.bean.CurrencyBean;
import com.jalneria.BPOCS.bean.FeedBigBean;
import com.jalneria.BPOCS.bean.FeedSmallBean;
import com.jalneria.BPOCS.bean.LoanDescBean;
import com.jalneria.BPOCS.bean.LoanListBean;
import com.jalneria.BPOCS.bean.OrderBean;
import com.jalneria.BPOCS.bean.RechargeBean;
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.bean.UDFBean;
import com.jalneria.BPOCS.bean.UDFOptionBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseModel {
	
	/**
	 * 解析消费单列表
	 * @param result
	 * @return
	 */
	public static List<ConsumptionBean> parseConsumptionBeanList(String result){
		List<ConsumptionBean> beans = null;
		// A null or empty string yields null rather than an empty list, so callers must null-check
		// before iterating; the same rule holds in every list parser below.
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
			// creates ConsumptionBean objects instead of generic maps; every list parser repeats
			// this pattern with its own element type.
			Type type =new TypeToken<ArrayList<ConsumptionBean>>(){}.getType();
			// Malformed JSON is not caught here, so Gson's JsonSyntaxException reaches the caller,
			// unlike in the single-object parsers, which swallow it.
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析币种列表
	 * @param result
	 * @return
	 */
	public static List<CurrencyBean> parseCurrencyBeanList(String result){
		// Same null-or-empty rule and uncaught parse errors as the consumption list parser, with
		// CurrencyBean elements.
		List<CurrencyBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<CurrencyBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析消费单同行人列表
	 * @param result
	 * @return
	 */
	public static List<AtndsUser> parseAtndsUserList(String result){
		List<AtndsUser> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<AtndsUser>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析消费单城市列表
	 * @param result
	 * @return
	 */
	public static List<CityBean> parseCityList(String result){
		// The top-level JSON must be an array; an object at the root makes Gson throw to the
		// caller.
		List<CityBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<CityBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析消费单feedBig列表
	 * @param result
	 * @return
	 */
	public static List<FeedBigBean> parseFeedBigList(String result){
		List<FeedBigBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<FeedBigBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析消费单feedSmall列表
	 * @param result
	 * @return
	 */
	public static List<FeedSmallBean> parseFeedSmallList(String result){
		List<FeedSmallBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<FeedSmallBean>>(){}.getType();
			beans = gson.fromJson(result, type);
			// Runs on every parsed bean and overwrites all six flags in both branches, so any flag
			// values Gson read from the JSON are replaced.
			for (FeedSmallBean feedSmallBean : beans) {
				int[] array  = feedSmallBean.getSpecialFieldTypes();
				if(array != null && array.length > 0){
					// Codes are matched as text in the rendered array: for example, [1, 3] renders
					// as "[1, 3]", which sets city and start/end date to Y and the other four
					// flags to N.
					String string = Arrays.toString(array);
					feedSmallBean.setCityMust(string.contains("1")?"Y":"N");
					feedSmallBean.setPanterMust(string.contains("2")?"Y":"N");
					feedSmallBean.setStartAndEndDateMust(string.contains("3")?"Y":"N");
					feedSmallBean.setStartAndEndCtyMust(string.contains("4")?"Y":"N");
					feedSmallBean.setTrainNumberMust(string.contains("5")?"Y":"N");
					feedSmallBean.setPhoneNumberMust(string.contains("6")?"Y":"N");
				}else{
					// A null or empty code array leaves every flag at N.
					feedSmallBean.setCityMust("N");
					feedSmallBean.setPanterMust("N");
					feedSmallBean.setStartAndEndDateMust("N");
					feedSmallBean.setStartAndEndCtyMust("N");
					feedSmallBean.setTrainNumberMust("N");
					feedSmallBean.setPhoneNumberMust("N");
				}
			}
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析单个消费同行人
	 * @param result
	 * @return
	 */
	public static AtndsUser parseAtndsUser(String result){
		AtndsUser bean = null;
		// A parse failure is printed and swallowed, so a null result means either malformed JSON
		// or a null input, and callers cannot tell which.
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, AtndsUser.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析单个消费单详情
	 * @param result
	 * @return
	 */
	public static ConsumptionBean parseConsumptionBean(String result){
		// Same catch-print-return-null contract as the companion parser above.
		ConsumptionBean bean = null;
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, ConsumptionBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析UserDefined字段列表
	 * @param result
	 * @return
	 */
	public static List<UDFBean> parseUDFBeanList(String result){
		List<UDFBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<UDFBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析UserDefined Option字段列表
	 * @param result
	 * @return
	 */
	public static List<UDFOptionBean> parseUDFOptionBeanList(String result){
		List<UDFOptionBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<UDFOptionBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析报销单列表
	 * @param result
	 * @return
	 */
	public static List<ReimbursementBean> parseReimbursementBeanList(String result){
		List<ReimbursementBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<ReimbursementBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析借款单列表
	 * @param result
	 * @return
	 */
	public static List<LoanListBean> parseLoanListBeanList(String result){
		List<LoanListBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<LoanListBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析借款单详情
	 * @param result
	 * @return
	 */
	public static LoanDescBean parseLoanDescBean(String result){
		// Same catch-print-return-null contract, producing a LoanDescBean.
		LoanDescBean bean = null;
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, LoanDescBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析审批单列表
	 * @param result
	 * @return
	 */
	public static List<ApprovalBean> parseApprovalBeanList(String result){
		List<ApprovalBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<ApprovalBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析报销单项目列表
	 * @param result
	 * @return
	 */
	public static List<ReimbursementBean.Project> parseProjectList(String result){
		// The element type is the nested Project class of ReimbursementBean, so the JSON must be
		// an array of project objects on its own.
		List<ReimbursementBean.Project> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<ReimbursementBean.Project>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析报销单费用中心列表
	 * @param result
	 * @return
	 */
	public static List<ReimbursementBean.CostCenter> parseCostCenterList(String result){
		List<ReimbursementBean.CostCenter> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<ReimbursementBean.CostCenter>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析报销单预算列表
	 * @param result
	 * @return
	 */
	public static List<ReimbursementBean.Budget> parseBudgetList(String result){
		List<ReimbursementBean.Budget> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<ReimbursementBean.Budget>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析单个报销单详情
	 * @param result
	 * @return
	 */
	public static ReimbursementBean parseReimbursementBean(String result){
		// Same catch-print-return-null contract, producing a full ReimbursementBean.
		ReimbursementBean bean = null;
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, ReimbursementBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 解析充值记录列表
	 * @param result
	 * @return
	 */
	public static List<RechargeBean> parseRechargeBeanList(String result) {
		List<RechargeBean> beans = null;
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<RechargeBean>>(){}.getType();
			beans = gson.fromJson(result, type);
		}else{
			return null;
		}
		return beans;
	}
	
	/**
	 * 解析订单
	 * @param result
	 * @return
	 */
	public static OrderBean parseOrderBean(String result){
		// Same catch-print-return-null contract, producing an OrderBean.
		OrderBean bean = null;
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, OrderBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 解析单条预算记录
	 * @param result
	 * @return
	 */
	public static ConsumptionBean.Budget parseBudgetBean(String result){
		// The target is the nested ConsumptionBean.Budget, a different type from the
		// ReimbursementBean.Budget that parseBudgetList produces.
		ConsumptionBean.Budget bean = null;
		try{
			Gson gson = new Gson();
			bean =  gson.fromJson(result, ConsumptionBean.Budget.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 从assets中的feed.txt读取费用列表，按一级费用名称分组
	 * @param c
	 * @return
	 */
	public static Map<String, List<FeedSmallBean>> parseFeeds(Context c) throws Exception{
		// Keys are first-level fee names, and each value holds the beans of one contiguous run of
		// lines under that name.
		Map<String, List<FeedSmallBean>> map = new HashMap<String, List<FeedSmallBean>>();
		// If the asset is missing, opening it throws an IOException, which the throws clause
		// passes to the caller.
		InputStream is = c.getAssets().open("feed.txt");
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(reader);
			String temp = "";
			// Holds the current run; the name of its first element is the key the run will be
			// stored under.
			List<FeedSmallBean> beans = new ArrayList<>();
			while((temp = bufferedReader.readLine()) != null){
				// Each line must split into at least nine &-separated fields, or indexing
				// strings[8] throws ArrayIndexOutOfBoundsException out of this method; split also
				// drops trailing empty fields, so they count as missing.
				String[] strings = temp.split("&");
				// The first constructor argument is always the empty string, and the nine fields
				// pass through in file order.
				FeedSmallBean bean = new FeedSmallBean("",strings[0],strings[1],strings[2],strings[3],strings[4],strings[5],strings[6],strings[7],strings[8]);
				if(beans.size() == 0){
					beans.add(bean);
				}else{
					// Only the run's first bean is compared, and a name change closes the run:
					// lines named A, A, B, A store A→[1st, 2nd] then B→[3rd], and the final flush
					// puts A→[4th], which replaces the earlier A list.
					if(beans.get(0).getFee1Name().equals(bean.getFee1Name())){
						beans.add(bean);
					}else{
						map.put(beans.get(0).getFee1Name(), beans);
						beans= new ArrayList<FeedSmallBean>();
						beans.add(bean);
					}
				}
			}
			// Flushes the last run, which the loop never stores because no later name change
			// triggers it; an empty file skips this and returns an empty map.
			if(beans.size() > 0){
				map.put(beans.get(0).getFee1Name(), beans);
			}
			// Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
			// stream.
			bufferedReader.close();
		return map;
	}
}
