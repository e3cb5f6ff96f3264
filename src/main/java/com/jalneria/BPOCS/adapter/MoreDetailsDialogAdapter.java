package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.UDFOptionBean;

import java.util.List;

/**
 * Options of one extra field to pick one from. -1 means none is picked.
 */
public class MoreDetailsDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UDFOptionBean> list;
	private int checkPosition = -1;

	public MoreDetailsDialogAdapter(Context context, List<UDFOptionBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	/**
	 * A tap: picks the option, or unpicks it when it is already picked.
	 */
	public void setCheckPosition(int position) {
		checkPosition = checkPosition == position ? -1 : position;
	}

	/**
	 * Preselects the option holding the current value.
	 */
	public void setCheckPosition1(int position) {
		checkPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UDFOptionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_approval_category, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.itemtext);
		text.setText(list.get(position).getOptionName());
		text.setActivated(checkPosition == position);
		return convertView;
	}
}
