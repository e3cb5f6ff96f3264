/*
 * Grid adapter that shows each string of the list as one cell's licence name. The list is held by
 * reference, so edits to it appear after notifyDataSetChanged.
 */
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
 * Names of the company's licences in a grid.
 */
public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public GridViewAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// A new cell is inflated only when there is no recycled one to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.licencename)).setText(list.get(position));
		return convertView;
	}
}
