/*
 * List adapter of contacts with letter headers, several ticked users and section indexing. Rows
 * are grouped by the upper-cased first letter, or # when there is none, with a header on the first
 * row of each run. addCheck toggles a user in checkedList, refreshes, then tells the host
 * PanterActivity that the choice changed, so the context must be that activity. Rows of outside
 * clients show the client name and department instead of the user's.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.bean.AtndsUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by first letter, each letter group under a header. Taps tick and untick rows;
 * the ticked users are the live checked list the host reads and changes.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Kept to reach the host activity on every check change.
	 */
	private Context context;
	private LayoutInflater inflater;
	private int resId;
	private List<AtndsUser> userList;
	/**
	 * Returned by reference, so the host reads and edits this same list; membership is tested with
	 * contains, which relies on AtndsUser.equals.
	 */
	private List<AtndsUser> checkedList = new ArrayList<AtndsUser>();

	public ContactAdapter(Context context, int resId, List<AtndsUser> userList) {
		this.context = context;
		this.resId = resId;
		this.userList = userList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Takes the whole list to show (the caller passes the adapter's own list with new users added).
	 */
	public void addData(List<AtndsUser> list) {
		// Replaces the reference instead of appending; users already in checkedList stay there
		// even if the new list lacks them.
		userList = list;
		notifyDataSetChanged();
	}

	public void addCheck(int position) {
		AtndsUser user = userList.get(position);
		// A second tap on the same user removes it, so a user is in checkedList at most once.
		if (checkedList.contains(user)) {
			checkedList.remove(user);
		} else {
			checkedList.add(user);
		}
		// The ticks are redrawn first, then the host is told to rebuild its chosen list.
		notifyDataSetChanged();
		((PanterActivity) context).notifyChooseChange();
	}

	public List<AtndsUser> getCheckedList() {
		return checkedList;
	}

	public List<AtndsUser> getUserList() {
		return userList;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public AtndsUser getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resId, parent, false);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AtndsUser user = userList.get(position);
		// Same header rule as the city list, comparing with the previous row; the list must be
		// sorted so that each letter gets one header.
		if (position == 0 || !letter(user).equals(letter(userList.get(position - 1)))) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(letter(user));
		} else {
			holder.header.setVisibility(View.GONE);
		}
		// ClientID above 0 marks an outside client
		if (user.getClientID() > 0) {
			holder.name.setText(user.getClientName());
			holder.job.setText(user.getClientDept());
		} else {
			holder.name.setText(user.getUserName());
			holder.job.setText(user.getDeptName());
		}
		// Each redraw checks the ticked list, so a tick survives scrolling and view recycling.
		holder.image.setVisibility(checkedList.contains(user) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private String letter(AtndsUser user) {
		String s = user.getFirstLetter();
		// Example: null or empty gives #, and "abc" gives A.
		return s == null || s.length() == 0 ? "#" : s.substring(0, 1).toUpperCase();
	}

	private List<String> letters() {
		List<String> letters = new ArrayList<String>();
		for (AtndsUser user : userList) {
			letters.add(letter(user));
		}
		return letters;
	}

	@Override
	public Object[] getSections() {
		// Sections are the letters in first-seen order; rows A, A, C, # give sections A, C, #.
		return Sections.of(letters());
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 1 of rows A, A, C gives position 2; a section past the end gives 0.
		return Sections.positionFor(letters(), section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Row 2 of rows A, A, C gives section 1.
		return Sections.sectionFor(letters(), position);
	}

	class ViewHolder {
		TextView header;
		TextView name;
		TextView job;
		ImageView image;
	}
}
