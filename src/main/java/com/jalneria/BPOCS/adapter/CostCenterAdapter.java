/*
 * Splits a fixed total (count) across the cost centers the user ticks, either by amount or by
 * percentage, and shows them as list rows. Ticking goes through addCheck and edits go through the
 * dialog built by showDialog. Both paths end in refreshMoney, which rebuilds every ticked entry's
 * amount from checkList and reports the unallocated remainder to the hosting activity. getView
 * reads the same checkList to decide which rows show an amount and in which colour. The Context
 * passed in must be a ProjectCenterActivity, because it is cast to that type for the callbacks.
 */
package com.jalneria.BPOCS.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.reimbursement.ProjectCenterActivity;
import com.jalneria.BPOCS.bean.ReimbursementBean.CostCenter;
import com.jalneria.BPOCS.tools.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CostCenterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CostCenter> dataSet;
	/**
	 * The total being split: each ticked entry's share is derived from it, and the dialog's limits
	 * are measured against it.
	 */
	private double count;
	private Dialog mCustomDialog;

	private DecimalFormat df2 = new DecimalFormat("0.00");
	/**
	 * Ticked entries in the order they were ticked; that order decides which unedited entry
	 * absorbs the rounding remainder in refreshMoney.
	 */
	List<CostCenter> checkList = new ArrayList<CostCenter>();
	/**
	 * editCount and editValue are the number and summed amount of ticked entries fixed by hand;
	 * they are rebuilt by each refreshMoney, and the dialog's limit checks read whatever the last
	 * refresh left.
	 */
	int editCount = 0;
	double editValue = 0;
	private int screenWidth;
	private View mWindowView;

	public CostCenterAdapter(Context context, List<CostCenter> dataSet,
			double count) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataSet = dataSet;
		this.count = count;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	public void addData(List<CostCenter> dataSet) {
		if (dataSet != null) {
			this.dataSet.addAll(dataSet);
		}
		notifyDataSetChanged();
	}

	/**
	 * Unticking clears the edited flag and resets the split type to amount, so a later re-tick
	 * starts as an even share; ticking records count as the entry's total. Either way the shares
	 * are recomputed.
	 */
	public void addCheck(int position) {
		if (checkList.contains(dataSet.get(position))) {
			checkList.remove(dataSet.get(position));
			dataSet.get(position).setEdited(false);
			dataSet.get(position).setSplitType(0);
		} else {
			checkList.add(dataSet.get(position));
			dataSet.get(position).setTotalAmount(count);
		}
		refreshMoney();

	}

	/**
	 * Hand-edited entries keep their amounts, and the rest of count is split evenly over unedited
	 * ticked entries, each rounded to two decimals, with the last unedited one absorbing the
	 * rounding error. With count 100 and three unedited entries, each gets 33.33, noEditValue is
	 * 99.99, and the last becomes 100 - 0 - 99.99 + 33.33 = 33.34. Only when every ticked entry is
	 * hand-edited does setMoney receive count - editValue; otherwise it receives 0.
	 */
	public void refreshMoney() {
		// ==刷新费用==
		editCount = 0;
		editValue = 0;
		double noEditValue = 0; // 未编辑的钱
		boolean hasNoEdit = false; // 队列中有未编辑项目
		CostCenter lastNoEdit = null;
		// Locale.US forces a dot as decimal separator, which Double.parseDouble needs to read the
		// formatted text back.
		DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		for (CostCenter member : checkList) {
			if (member.isEdited()) {
				editCount++;
				editValue += member.getAmount();
			}
		}
		// 剩余金额平分给未编辑的项目
		for (CostCenter member : checkList) {
			if (!member.isEdited()) {
				// The divisor is at least 1 here, since this entry itself is unedited.
				double f = (count - editValue) / (checkList.size() - editCount);
				member.setAmount(Double.parseDouble(df2.format(f)));
				hasNoEdit = true;
				lastNoEdit = member;
				// 未编辑的钱
				noEditValue += Double.parseDouble(df2.format(f));
			}
		}
		if (hasNoEdit) {
			lastNoEdit
					.setAmount(Double.parseDouble(df2.format(count - editValue
							- noEditValue + lastNoEdit.getAmount())));
		}

		// 回调一下
		if (checkList.size() == editCount) {
			((ProjectCenterActivity) context).setMoney(count - editValue);
		} else {
			((ProjectCenterActivity) context).setMoney(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public CostCenter getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_project_center, null);
			viewHolder.projectNumber = (TextView) convertView
					.findViewById(R.id.projectNumber);
			viewHolder.projectName = (TextView) convertView
					.findViewById(R.id.projectName);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.moneyView = convertView
					.findViewById(R.id.moneyView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CostCenter bean = dataSet.get(position);
		viewHolder.projectNumber.setText(bean.getCCCode());
		viewHolder.projectName.setText(bean.getCCName());
		if (checkList.contains(bean)) {
			viewHolder.moneyView.setVisibility(View.VISIBLE);
			viewHolder.money.setTextColor(context.getResources().getColor(
					R.color.blue_text));
			viewHolder.projectName.setTextColor(context.getResources()
					.getColor(R.color.blue_text));
			// Split type 0 shows the stored amount; any other value shows the rate with a percent
			// sign.
			if (bean.getSplitType() == 0) {
				viewHolder.money.setText(df2.format(bean.getAmount()));
				viewHolder.type.setText(R.string.money);
			} else {
				viewHolder.money.setText(bean.getRate() + "%");
				viewHolder.type.setText(R.string.rate);
			}
			// The listener is set again on every bind so it captures this row's position; the
			// dialog opens only while the activity reports isUpdate.
			viewHolder.moneyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isUpdate = ((ProjectCenterActivity) context)
							.isUpdate();
					if (isUpdate) {
						showDialog(position);
					}
				}
			});
		} else {
			viewHolder.moneyView.setVisibility(View.GONE);
			viewHolder.money.setTextColor(context.getResources().getColor(
					R.color.deep_black));
			viewHolder.projectName.setTextColor(context.getResources()
					.getColor(R.color.deep_black));
		}

		return convertView;
	}

	@SuppressLint("InflateParams")
	public void showDialog(final int position) {
		mCustomDialog = null;
		mWindowView = inflater.inflate(R.layout.dialog_edit, null);
		final TextView moneyInput = (TextView) mWindowView
				.findViewById(R.id.moeny);
		final TextView rateInput = (TextView) mWindowView.findViewById(R.id.rate);
		TextView sure = (TextView) mWindowView.findViewById(R.id.sure);
		final EditText input = (EditText) mWindowView.findViewById(R.id.number);
		// The input's tag holds the entry mode, 0 for amount and 1 for percentage; the dialog
		// starts in amount mode and the two tabs switch it.
		input.setTag(0);
		moneyInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moneyInput.setBackgroundResource(R.drawable.blue_left_round);
				rateInput.setBackgroundResource(R.drawable.gray_right_round);
				input.setTag(0);
				input.setHint(R.string.hint_money);
			}
		});
		rateInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moneyInput.setBackgroundResource(R.drawable.gray_left_round);
				rateInput.setBackgroundResource(R.drawable.blue_right_round);
				input.setTag(1);
				input.setHint(R.string.hint_rate);

			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((Integer) input.getTag() == 0) {
					try {
						String str = input.getText().toString();
						// Text equal to the current amount is ignored. An amount may not exceed
						// what is still unallocated, and an already edited entry gets its own
						// amount added back because it is counted in editValue: count 100 and
						// editValue 60, including this entry's 20, give a cap of 100 - 60 + 20 =
						// 60.
						if (!Tools.isNull(str)
								&& !str.equals(""
										+ dataSet.get(position).getAmount())) {
							double f = Double.parseDouble(str);
							if (dataSet.get(position).isEdited() ? f > count
									- editValue + dataSet.get(position).getAmount()
									: f > count - editValue) {
								return;
							}
							dataSet.get(position).setAmount(f);
							dataSet.get(position).setSplitType(0);
							dataSet.get(position).setEdited(true);
							refreshMoney();
						}
					} catch (Exception e) {
						// A parse failure or an over-limit value returns before dismiss, so the
						// dialog stays open for another try.
						return;
					}
				} else {
					try {
						String str = input.getText().toString();
						if (!Tools.isNull(str)
								&& !str.equals(""
										+ dataSet.get(position).getAmount())) {
							double f = Double.parseDouble(str);
							// Percentages over 100 are refused, and count * f / 100 is held to the
							// same cap as in amount mode; for example, 25 with count 200 stores
							// 50.00 and rate 25.00.
							if (f > 100
									|| (dataSet.get(position).isEdited() ? count *f/100  > count
									- editValue +dataSet.get(position).getAmount(): count *f/100 > count
									- editValue) ){
								return;
							}
							DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
							dataSet.get(position).setAmount(
									Double.parseDouble(df2.format(count * f / 100)));
							dataSet.get(position).setSplitType(1);
							dataSet.get(position).setRate(
									Double.parseDouble(df2.format(f)));
							dataSet.get(position).setEdited(true);
							refreshMoney();
						}
					} catch (Exception e) {
						return;
					}
				}

				mCustomDialog.dismiss();
			}
		});

		// The width is seven eighths of the screen in integer steps: 1080 px gives 1080 / 8 * 7 =
		// 945.
		mCustomDialog = Tools.createDialog(context, mWindowView, screenWidth/8*7,
				true);
		mCustomDialog.show();

	}

	class ViewHolder {
		public TextView projectNumber;
		public TextView projectName;
		public TextView money;
		public View moneyView;
		public TextView type;
	}

	/**
	 * @return the dataSet
	 */
	public List<CostCenter> getDataSet() {
		return dataSet;
	}

	/**
	 * @param dataSet
	 *            the dataSet to set
	 */
	public void setDataSet(List<CostCenter> dataSet) {
		// This only swaps the reference; no notifyDataSetChanged is called here.
		this.dataSet = dataSet;
	}

	/**
	 * @return the checkList
	 */
	public List<CostCenter> getCheckList() {
		return checkList;
	}

	/**
	 * @param checkList
	 *            the checkList to set
	 */
	public void setCheckList(List<CostCenter> checkList) {
		// The new list becomes what refreshMoney and getView treat as ticked, but nothing is
		// recomputed until the next refreshMoney.
		this.checkList = checkList;
	}

}
