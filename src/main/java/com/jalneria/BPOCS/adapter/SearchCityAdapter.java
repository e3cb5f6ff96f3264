package com.jalneria.BPOCS.adapter;

import android.content.Context;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.CityBean;

import java.util.List;

/**
 * Cities found by a search, without letter headers. One city at a time is ticked; -1 means none.
 */
public class SearchCityAdapter extends CityAdapter {

	public SearchCityAdapter(Context context, List<CityBean> list) {
		super(context, R.layout.item_city, list);
		headers = false;
	}

	/**
	 * A new result list clears the tick, since positions no longer match.
	 */
	public void setDataSet(List<CityBean> list) {
		this.list = list;
		checkPosition = -1;
		notifyDataSetChanged();
	}
}
