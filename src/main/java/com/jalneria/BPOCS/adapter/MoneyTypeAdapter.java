package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.CurrencyBean;

import java.util.List;

/**
 * Currencies in a grid. One is always picked (the first until another is tapped), since the
 * dialog returns the picked one without checking.
 */
public class MoneyTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CurrencyBean> list;
	private int checkPosition;

	public MoneyTypeAdapter(Context context, List<CurrencyBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CurrencyBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_money_type, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.moneyTypeName);
		name.setText(list.get(position).getCurrency());
		name.setActivated(checkPosition == position);
		return convertView;
	}
}
