/*
 * List adapter of cities with optional letter headers, one ticked row and section indexing for a
 * letter bar. Headers are computed while drawing: a row shows one when it is first or its letter
 * differs from the row above, which assumes the list is already sorted by first letter. The
 * section methods rebuild the letter list from every row on each call and delegate to Sections.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities sorted by first letter, each letter group under a header. One city at a time is ticked;
 * -1 means none.
 */
public class CityAdapter extends CheckAdapter<CityBean> implements SectionIndexer {

	/**
	 * Row layout used for every row; it must contain the header, name and image views.
	 */
	private int resId;
	/** The search list shows no letter headers. */
	protected boolean headers = true;

	public CityAdapter(Context context, int resId, List<CityBean> list) {
		super(context, list, -1);
		this.resId = resId;
	}

	/**
	 * Ticks the city, or unticks it when it is already ticked.
	 */
	public void addCheck(int position) {
		// Example: with 3 ticked, tapping 3 gives -1 and tapping 5 gives 5. Unlike
		// setCheckPosition, this refreshes by itself.
		checkPosition = checkPosition == position ? -1 : position;
		notifyDataSetChanged();
	}

	public List<CityBean> getUserList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resId, parent, false);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String letter = letter(position);
		// Example: letters B, B, C give headers on rows 0 and 2 and none on row 1; with headers
		// off, every header is hidden.
		if (headers && (position == 0 || !letter.equals(letter(position - 1)))) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(letter);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).getCityName());
		// Only the ticked row shows the image.
		holder.image.setVisibility(checkPosition == position ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private String letter(int position) {
		// Every city needs a non-empty FirstLetter; the letter is the upper-cased first character.
		return list.get(position).getFirstLetter().substring(0, 1).toUpperCase();
	}

	/**
	 * Built anew on each call, so each section lookup walks the whole list.
	 */
	private List<String> letters() {
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			letters.add(letter(i));
		}
		return letters;
	}

	@Override
	public Object[] getSections() {
		return Sections.of(letters());
	}

	@Override
	public int getPositionForSection(int section) {
		return Sections.positionFor(letters(), section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return Sections.sectionFor(letters(), position);
	}

	class ViewHolder {
		TextView header;
		TextView name;
		ImageView image;
	}
}
