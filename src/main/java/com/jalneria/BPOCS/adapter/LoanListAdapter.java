/*
 * Shows loan documents as a dated timeline in which each row carries creation date, name, amount
 * with currency, a status label and the approvers. A row's date and point marker appear only on
 * the first row or when its date string differs from the row above. Same-day entries therefore
 * group together only when they are adjacent in dataSet. Status values pick both the label text
 * and its colour.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.LoanListBean;
import com.jalneria.BPOCS.tools.Tools;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class LoanListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LoanListBean> dataSet;

	/**
	 * getView reads entry status - 1, and status -1 is mapped to the last entry.
	 */
	private String[] status = { "草稿", "审批中 ", "已退回", "已完成", "已支付", "取消" };

	public LoanListAdapter(Context context, List<LoanListBean> dataSet) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataSet = dataSet;
	}

	/**
	 * Appends to the current list instead of replacing it; a null list adds nothing but still
	 * triggers a refresh.
	 */
	public void addData(List<LoanListBean> list) {
		if (list != null) {
			dataSet.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public LoanListBean getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_loanlist, null);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.loanName = (TextView) convertView
					.findViewById(R.id.loanName);
			viewHolder.loanStatus = (TextView) convertView
					.findViewById(R.id.loanStatus);
			viewHolder.loanApprover = (TextView) convertView
					.findViewById(R.id.loanApprover);
			viewHolder.loanMoney = (TextView) convertView
					.findViewById(R.id.loanMoney);
			viewHolder.loanCurrency = (TextView) convertView
					.findViewById(R.id.loanCurrency);
			// The approver view is made visible on inflate, but getView also sets its visibility
			// on every bind.
			viewHolder.loanStatus.setVisibility(View.VISIBLE);
			viewHolder.loanApprover.setVisibility(View.VISIBLE);
			viewHolder.point = (ImageView) convertView.findViewById(R.id.point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LoanListBean bean = getItem(position);

		// The first row hides the connecting line above it and always shows its date and marker.
		if (position == 0) {
			viewHolder.line.setVisibility(View.INVISIBLE);
			viewHolder.point.setVisibility(View.VISIBLE);
			viewHolder.date.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
			// Formatted date strings are compared rather than raw times, so two loans created at
			// different hours of the same day share one date header.
			if (Tools.getDateStr(bean.getCreateTime()).equals(
					Tools.getDateStr(dataSet.get(position - 1).getCreateTime()))) {
				viewHolder.point.setVisibility(View.GONE);
				viewHolder.date.setVisibility(View.GONE);
			} else {
				viewHolder.point.setVisibility(View.VISIBLE);
				viewHolder.date.setVisibility(View.VISIBLE);
			}
		}

		viewHolder.date.setText(Tools.getDateStr(bean.getCreateTime()));
		viewHolder.loanCurrency.setText(bean.getCurrency());
		// The amount always shows two decimals, for example 1234.5 becomes "1234.50".
		DecimalFormat df2 = new DecimalFormat("0.00");
		viewHolder.loanMoney.setText(""
				+ df2.format(bean.getAmount()));
		viewHolder.loanName.setText(Tools.getText1(bean.getDocName()));
		viewHolder.loanStatus.setText(bean.getStatus() == -1 ? status[5]
				: status[bean.getStatus() - 1]);

		if (bean.getApprovalNames() != null
				&& bean.getApprovalNames().length > 0) {
			// Arrays.toString gives "[A, B]", and the substring strips the brackets to leave "A,
			// B".
			String str = Arrays.toString(bean.getApprovalNames());
			str = str.substring(1, str.length() - 1);
			// This is set again because a recycled row may have hidden it for a loan with no
			// approvers.
			viewHolder.loanApprover.setVisibility(View.VISIBLE);
			// Only status 2 and status 4 append a suffix to the approver names; other statuses show them alone.
			if (bean.getStatus() == 2) {
				viewHolder.loanApprover.setText(str
						+ context.getResources()
								.getString(R.string.waitting_approval));
			} else if (bean.getStatus() == 4) {
				viewHolder.loanApprover.setText(str
						+ context.getResources().getString(R.string.approved));
			} else {
				viewHolder.loanApprover.setText(str);
			}
		} else {
			viewHolder.loanApprover.setVisibility(View.GONE);
		}
		// Statuses 2, 4 and 3 each get their own text colour; every other status shares one
		// default colour.
		if (bean.getStatus() == 2) {
			viewHolder.loanStatus.setTextColor(Color.parseColor("#00adef"));
		} else if (bean.getStatus() == 4) {
			viewHolder.loanStatus.setTextColor(Color.parseColor("#46b179"));
		} else if (bean.getStatus() == 3) {
			viewHolder.loanStatus.setTextColor(Color.parseColor("#ef4949"));
		} else {
			viewHolder.loanStatus.setTextColor(Color.parseColor("#a0a0a0"));
		}

		return convertView;
	}

	class ViewHolder {
		public TextView loanName;
		public TextView loanStatus;
		public TextView loanApprover;
		public TextView loanMoney;
		public TextView date;
		public TextView loanCurrency;
		public ImageView point;
		public View line;
	}

	/**
	 * @return the dataSet
	 */
	public List<LoanListBean> getDataSet() {
		return dataSet;
	}

}
