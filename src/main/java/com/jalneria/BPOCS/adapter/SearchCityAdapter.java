package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.CityBean;

import java.util.List;

/**
 * Cities found by a search, without letter headers. One city at a time is ticked; -1 means none.
 */
public class SearchCityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityBean> list;
	private int checkPosition = -1;

	public SearchCityAdapter(Context context, List<CityBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A new result list clears the tick, since positions no longer match.
	 */
	public void setDataSet(List<CityBean> list) {
		this.list = list;
		checkPosition = -1;
		notifyDataSetChanged();
	}

	public void addCheck(int position) {
		checkPosition = checkPosition == position ? -1 : position;
		notifyDataSetChanged();
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_city, parent, false);
			convertView.findViewById(R.id.header).setVisibility(View.GONE);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getCityName());
		holder.image.setVisibility(checkPosition == position ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView image;
	}
}
