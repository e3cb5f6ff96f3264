package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.CurrencyBean;

import java.util.List;

/**
 * Currencies in a grid. One is always picked (the first until another is tapped), since the
 * dialog returns the picked one without checking.
 */
public class MoneyTypeAdapter extends CheckAdapter<CurrencyBean> {

	public MoneyTypeAdapter(Context context, List<CurrencyBean> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(R.layout.item_money_type, R.id.moneyTypeName, convertView, parent, position,
				list.get(position).getCurrency());
	}
}
