/*
 * Base adapter for lists with a single checked position. It holds the list, the inflater and
 * checkPosition; subclasses draw rows, often through textRow, which activates the text of the
 * checked row. setCheckPosition does not refresh, so callers must call notifyDataSetChanged
 * themselves after changing the check.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items with one checked position that the caller reads; -1 means none is checked.
 */
public abstract class CheckAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<T> list;
	/**
	 * There is no range check: a value outside 0..count-1, such as -1, simply matches no row.
	 */
	protected int checkPosition;

	public CheckAdapter(Context context, List<T> list, int checkPosition) {
		this.list = list;
		this.checkPosition = checkPosition;
		inflater = LayoutInflater.from(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	/**
	 * Subclasses may override this with different tap semantics, such as toggling.
	 */
	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	/**
	 * A row of one text, highlighted when checked.
	 */
	protected View textRow(int layout, int textId, View convertView, ViewGroup parent, int position, String str) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(textId);
		text.setText(str);
		// Set on every call so a recycled row does not keep the highlight of the row it last
		// showed.
		text.setActivated(checkPosition == position);
		return convertView;
	}
}
