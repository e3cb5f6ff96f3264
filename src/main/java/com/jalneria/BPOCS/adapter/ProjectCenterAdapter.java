/*
 * Lists projects and splits a fixed total, passed to the constructor as count, across the ones the
 * user selects. Tapping a row through addCheck toggles it in checkList, and refreshMoney then
 * recomputes every selected amount: hand-edited entries keep their values and the rest share what
 * is left. showDialog lets the user set one entry by amount or by percentage, marks it edited and
 * calls refreshMoney again. The context is cast to ProjectCenterActivity, which receives the
 * unallocated balance through setMoney and is asked through isUpdate whether edits are allowed.
 */
package com.jalneria.BPOCS.adapter;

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
import com.jalneria.BPOCS.bean.ReimbursementBean.Project;
import com.jalneria.BPOCS.tools.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectCenterAdapter extends BaseAdapter {

	private Context context;
	
	private List<Project> dataSet;

	private LayoutInflater inflater;
	
	/**
	 * Total to be split among the selected projects; new selections get it as their total amount,
	 * and every share and every limit in the dialog is computed against it.
	 */
	private double count;
	
	private int screenWidth;
	
	/**
	 * Uses the default locale and only formats amounts for display; the calculations build their
	 * own Locale.US format.
	 */
	private DecimalFormat df2 = new DecimalFormat("0.00");

	/**
	 * Selected projects in selection order; membership decides which rows show an amount, and the
	 * last unedited entry in this order takes the rounding remainder.
	 */
	List<Project> checkList = new ArrayList<Project>();

	public ProjectCenterAdapter(Context context, List<Project> dataSet,double count) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dataSet = dataSet;
		this.count = count;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	public void addData(List<Project> data) {
		if (data != null) {
			this.dataSet.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removing a project clears its edited flag and resets it to amount mode (split type 0), so a
	 * later reselection is shared evenly again; adding one stamps count as its total. Either way
	 * the split is recomputed.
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
	 * Number and sum of hand-edited selected entries as left by the last refreshMoney; the
	 * dialog's limits read them, so they are only current after refreshMoney has run for the
	 * latest change.
	 */
	int editCount = 0;
	double editValue = 0;

	public void refreshMoney() {
		editCount = 0;
		editValue = 0;
		double noEditValue = 0;
		boolean hasNoEdit = false;
		Project center = null;
		// Locale.US guarantees a dot decimal separator, so Double.parseDouble can read the rounded
		// text back.
		DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		for (final Project tempCenter : checkList) {
			if (tempCenter.isEdited()) {
				editCount++;
				editValue += tempCenter.getAmount();
			}
		}
		// Split the remaining amount evenly among the entries that were not edited
		for (final Project tempCenter : checkList) {
			if (!tempCenter.isEdited()) {
				hasNoEdit = true;
				center = tempCenter;
				// Example: count 100 with three selected and none edited gives 33.333... each,
				// rounded to 33.33, so noEditValue ends at 99.99 and the adjustment below raises
				// the last one to 33.34.
				double fGiveMoney = (count - editValue) / (checkList
						.size() - editCount);
				tempCenter.setAmount(Double.parseDouble(df2.format(fGiveMoney)));
				noEditValue += Double.parseDouble(df2.format(fGiveMoney));
			}
		}
		if (hasNoEdit) {
			// The last unedited entry absorbs the rounding remainder
			center.setAmount(Double.parseDouble(df2.format((count - editValue
					- noEditValue + center.getAmount()))));
		}
		// Only when every selected entry is hand-edited is there an unassigned balance to report;
		// otherwise the evenly shared entries absorb it and 0 is sent. An empty checkList also
		// counts as all edited, so the full count is reported.
		if (checkList.size() == editCount) {
			((ProjectCenterActivity) context).setMoney(count - editValue);
		} else {
			((ProjectCenterActivity) context).setMoney(0);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return dataSet.size();
	}

	public Project getItem(int position) {
		return dataSet.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Rows are recycled through ViewHolder; the money area's click listener is reassigned on each
	 * bind so it captures the current position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_project_center, null);
			holder.projectNumber = (TextView) convertView.findViewById(R.id.projectNumber);
			holder.projectName = (TextView) convertView.findViewById(R.id.projectName);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.moneyView=convertView.findViewById(R.id.moneyView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Project bean = dataSet.get(position);
		holder.projectNumber.setText(bean.getPrjCode());
		holder.projectName.setText(bean.getPrjName());
		if (checkList.contains(bean)) {
			holder.moneyView.setVisibility(View.VISIBLE);
			holder.money.setTextColor(context.getResources().getColor(R.color.blue_text));
			holder.projectName.setTextColor(context.getResources().getColor(R.color.blue_text));
			// Split type 1 is set only by a percentage entry in the dialog, so the row shows the
			// rate instead of the amount.
			if (bean.getSplitType()==0) {
				holder.money.setText(df2.format(bean.getAmount()));
				holder.type.setText(R.string.money);
			}else {
				holder.money.setText(bean.getRate()+"%");
				holder.type.setText(R.string.rate);
			}
			holder.moneyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Edits open only when the hosting activity reports update mode.
					if (context instanceof ProjectCenterActivity) {
						boolean isUpdate=((ProjectCenterActivity)context).isUpdate();
						if (isUpdate) {
							showDialog(position);
						}
					}
				}
			});
		}else {
			holder.moneyView.setVisibility(View.GONE);
			holder.money.setTextColor(context.getResources().getColor(R.color.deep_black));
			holder.projectName.setTextColor(context.getResources().getColor(R.color.deep_black));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView projectNumber;
		public TextView projectName;
		public TextView money;
		public TextView type;
		public View moneyView;
	}
	private View mWindowView;
	private Dialog mCustomDialog;

	/**
	 * Builds a new dialog on each call. The input's tag holds the mode, 0 for amount and 1 for
	 * percentage; the two toggle buttons switch it and the confirm button reads it.
	 */
	public void showDialog(final int position) {
		mCustomDialog = null;
		mWindowView=inflater.inflate(R.layout.dialog_edit, null);
		final TextView moeny=(TextView) mWindowView.findViewById(R.id.moeny);
		final TextView rate=(TextView) mWindowView.findViewById(R.id.rate);
		TextView sure=(TextView) mWindowView.findViewById(R.id.sure);
		final EditText input=(EditText) mWindowView.findViewById(R.id.number);
		input.setTag(0);
		moeny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moeny.setBackgroundResource(R.drawable.blue_left_round);
				rate.setBackgroundResource(R.drawable.gray_right_round);
				input.setTag(0);
				input.setHint(R.string.hint_money);
			}
		});
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moeny.setBackgroundResource(R.drawable.gray_left_round);
				rate.setBackgroundResource(R.drawable.blue_right_round);
				input.setTag(1);
				input.setHint(R.string.hint_rate);
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text equal to the current amount skips the update and just closes the dialog; a
				// value over the limit, or an exception while parsing, returns early and leaves
				// the dialog open.
				if ((Integer)input.getTag()==0) {
					try {
						String str=input.getText().toString();
						if (!Tools.isNull(str)&&!str.equals(""+dataSet.get(position).getAmount())) {
							double d=Double.parseDouble(str);
							if (dataSet.get(position).isEdited()) {
								// An entry already edited has its own amount inside editValue, so
								// it is added back: with count 100 and edited entries of 30 and
								// 20, re-editing the 30 allows up to 100 - 50 + 30 = 80.
								if (d>count-editValue+dataSet.get(position).getAmount()) {
									return;
								}
							}else {
								if (d>count-editValue) {
									return;
								}
							}
							dataSet.get(position).setAmount(d);
							dataSet.get(position).setSplitType(0);
							dataSet.get(position).setEdited(true);
							refreshMoney();
						}
					}catch (Exception e){
						return;
					}
				}else {
					try {
						String str=input.getText().toString();
						if (!Tools.isNull(str)&&!str.equals(""+dataSet.get(position).getAmount())) {
							double d=Double.parseDouble(str);
							// Percentages over 100 are rejected, and the derived amount
							// count*d/100 faces the same cap as a direct amount; for example count
							// 200 at 25 gives 50.00.
							if (d>100) {
								return;
							} else {
								if (dataSet.get(position).isEdited()) {
									if (count*d/100>count-editValue+dataSet.get(position).getAmount()) {
										return;
									}
								}else {
									if (count*d/100>count-editValue) {
										return;
									}
								}
								DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
								dataSet.get(position).setAmount(Double.parseDouble(df.format(count*d/100)));
								dataSet.get(position).setSplitType(1);
								dataSet.get(position).setRate(Double.parseDouble(df.format(d)));
								dataSet.get(position).setEdited(true);
								refreshMoney();
							}
						}
					}catch (Exception e){
						return;
					}
				}
				mCustomDialog.dismiss();
			}
		});
		// The dialog is seven eighths of the screen width read in the constructor.
		mCustomDialog = Tools.createDialog(context, mWindowView, screenWidth / 8 * 7, true);
		mCustomDialog.show();
	}

	public List<Project> getDataSet() {
		return dataSet;
	}
	/**
	 * Replaces the list without redrawing and without touching checkList.
	 */
	public void setDataSet(List<Project> dataSet) {
		this.dataSet = dataSet;
	}

	public List<Project> getCheckList() {
		return checkList;
	}

	/**
	 * Amounts stay as they were until refreshMoney runs.
	 */
	public void setCheckList(List<Project> checkList) {
		this.checkList = checkList;
	}

}
