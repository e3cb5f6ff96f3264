package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.UDFOptionBean;

import java.util.List;

/**
 * Options of one extra field to pick one from. -1 means none is picked.
 */
public class MoreDetailsDialogAdapter extends CheckAdapter<UDFOptionBean> {

	public MoreDetailsDialogAdapter(Context context, List<UDFOptionBean> list) {
		super(context, list, -1);
	}

	/**
	 * A tap: picks the option, or unpicks it when it is already picked.
	 */
	@Override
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(R.layout.item_approval_category, R.id.itemtext, convertView, parent, position,
				list.get(position).getOptionName());
	}
}
