package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.ReimbursementBean;

import java.util.List;

/**
 * Reimbursements to pick one from, by name. -1 means none is picked.
 */
public class ReimbursementDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ReimbursementBean> list;
	private int checkPosition = -1;

	public ReimbursementDialogAdapter(Context context, List<ReimbursementBean> list) {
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
	public ReimbursementBean getItem(int position) {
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
		text.setText(list.get(position).getDocName());
		text.setActivated(checkPosition == position);
		return convertView;
	}
}
