/*
 * List adapter of extra fields, each row showing the field's name and the value name stored in a
 * map under its field code. The map is exposed by reference, so the host can edit it in place and
 * call notifyDataSetChanged, or replace it through setMap, which refreshes by itself.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.UDFBean;
import com.jalneria.BPOCS.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extra fields, each with the value name that the map (field code to value name) holds for it.
 * The host writes into the map and refreshes.
 */
public class MoreDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UDFBean> list;
	/**
	 * Starts empty, so until values are stored every row gets a null value.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public MoreDetailsAdapter(Context context, List<UDFBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The live map, not a copy; edits show after a refresh.
	 */
	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UDFBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_more_details, parent, false);
		}
		UDFBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.type)).setText(bean.getFieldName());
		((TextView) convertView.findViewById(R.id.content)).setText(Tools.getText(map.get(bean.getFieldCode())));
		return convertView;
	}
}
