package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;

import java.util.List;

/**
 * Document categories; the focused one is highlighted (the first one until another is set).
 */
public class Categorylistadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;
	private int foucusposition;

	public Categorylistadapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setFoucusposition(int foucusposition) {
		this.foucusposition = foucusposition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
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
		text.setText(list.get(position));
		text.setActivated(foucusposition == position);
		return convertView;
	}
}
