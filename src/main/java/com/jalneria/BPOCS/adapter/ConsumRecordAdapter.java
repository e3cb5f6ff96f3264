/*
 * Renders consumption records as a date-grouped timeline and lets rows be toggled in and out of a
 * selection. getView compares each record's formatted date with the previous row's, so the date
 * and its marker appear once per day. addCheck flips a record's membership in checkList and
 * refreshes. The refresh makes getView give selected rows a tinted background. Callers read the
 * selection back through getCheckList.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ConsumptionBean> dataSet;
	/**
	 * Selected records. Membership is tested with contains and remove, so it depends on how
	 * ConsumptionBean defines equality.
	 */
	private List<ConsumptionBean> checkList = new ArrayList<>();
	private View checkView;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * The caller's list is kept by reference, so addData writes into it. The shared image loader
	 * is also initialised here with a default configuration built from this context.
	 */
	public ConsumRecordAdapter(Context context, List<ConsumptionBean> dataSet) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dataSet = dataSet;
		options = Tools.getImageLoadOptions();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * Null input adds nothing but still triggers a redraw.
	 */
	public void addData(List<ConsumptionBean> data) {
		if (data != null)
			dataSet.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Toggles the record at position: calling it twice for the same row first selects it and then
	 * deselects it. The refresh makes getView repaint the row backgrounds.
	 */
	public void addCheck(int position) {
		if (checkList.contains(dataSet.get(position)))
			checkList.remove(dataSet.get(position));
		else checkList.add(dataSet.get(position));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public ConsumptionBean getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder;
		if (convertView == null) {
			hoder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_consum_record, null);
			hoder.line = convertView.findViewById(R.id.line);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.image = (ImageView) convertView.findViewById(R.id.image);
			hoder.conName = (TextView) convertView.findViewById(R.id.conName);
			hoder.conExplain = (TextView) convertView.findViewById(R.id.conExplain);
			hoder.conMoney = (TextView) convertView.findViewById(R.id.conMoney);
			hoder.conCurrency = (TextView) convertView.findViewById(R.id.conCurrency);
			hoder.point = convertView.findViewById(R.id.point);
			hoder.layout = convertView.findViewById(R.id.layout);
			hoder.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}

		ConsumptionBean bean = dataSet.get(position);
		// The first row always shows its date and marker and hides the connecting line above it.
		// Each later row shows the line, and shows its date only when the formatted date differs
		// from the previous row's, so three records on one day display the date once.
		if (position == 0) {
			hoder.line.setVisibility(View.INVISIBLE);
			hoder.point.setVisibility(View.VISIBLE);
			hoder.date.setVisibility(View.VISIBLE);
		} else {
			hoder.line.setVisibility(View.VISIBLE);
			if (Tools.getDateStr(bean.getTransDate()).equals(Tools.getDateStr(dataSet.get(position - 1).getTransDate()))) {
				hoder.point.setVisibility(View.GONE);
				hoder.date.setVisibility(View.GONE);
			} else {
				hoder.point.setVisibility(View.VISIBLE);
				hoder.date.setVisibility(View.VISIBLE);
			}
		}
		hoder.date.setText(Tools.getDateStr(bean.getTransDate()));
		hoder.conName.setText(Tools.getText1(bean.getMerchant()));
		hoder.conExplain.setText(bean.getFee2Name());
		// Amounts always show two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00.
		DecimalFormat df = new DecimalFormat("0.00");
		hoder.conMoney.setText("" + df.format(bean.getAmount()));
		hoder.conCurrency.setText(bean.getCurrency());

		imageLoader.displayImage(bean.getAthPath(), hoder.image, options);

		// Both branches set the background, so a recycled row view never keeps a previous row's
		// highlight.
		if (checkList.contains(bean))
			hoder.layout.setBackgroundColor(Color.parseColor("#0d00adef"));
		else hoder.layout.setBackgroundColor(Color.WHITE);

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row and stored with setTag, so recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView date;
		public TextView conName;
		public TextView conStatus;
		public TextView conExplain;
		public TextView conMoney;
		public TextView conCurrency;
		public Button delete;
		public ImageView image;
		public View line;
		public TextView remark;
		public View point;
		public View layout;
	}

	public List<ConsumptionBean> getDataSet() {
		return dataSet;
	}

	/**
	 * Replaces the list without notifying the view, so the caller must call notifyDataSetChanged.
	 */
	public void setDataSet(List<ConsumptionBean> dataSet) {
		this.dataSet = dataSet;
	}

	public List<ConsumptionBean> getCheckList() {
		return checkList;
	}

	/**
	 * Swapping the selection list does not repaint rows by itself.
	 */
	public void setCheckList(List<ConsumptionBean> checkList) {
		this.checkList = checkList;
	}
}
