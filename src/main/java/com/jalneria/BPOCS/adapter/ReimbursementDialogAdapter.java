/*
 * Single-choice dialog list of reimbursements by document name, starting with nothing picked (-1)
 * and drawn with textRow, so only the picked row's text is activated. Picking uses the base
 * setCheckPosition, which replaces the pick rather than toggling it.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.ReimbursementBean;

import java.util.List;

/**
 * Reimbursements to pick one from, by name. -1 means none is picked.
 */
public class ReimbursementDialogAdapter extends CheckAdapter<ReimbursementBean> {

	public ReimbursementDialogAdapter(Context context, List<ReimbursementBean> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(R.layout.item_approval_category, R.id.itemtext, convertView, parent, position,
				list.get(position).getDocName());
	}
}
