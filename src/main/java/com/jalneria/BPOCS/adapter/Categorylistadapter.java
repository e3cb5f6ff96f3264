package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.BPOCS.R;

import java.util.List;

/**
 * Document categories; the focused one is highlighted (the first one until another is set).
 */
public class Categorylistadapter extends CheckAdapter<String> {

	public Categorylistadapter(Context context, List<String> list) {
		super(context, list, 0);
	}

	public void setFoucusposition(int foucusposition) {
		setCheckPosition(foucusposition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(R.layout.item_approval_category, R.id.itemtext, convertView, parent, position,
				list.get(position));
	}
}
