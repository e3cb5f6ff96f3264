/*
 * Lists cost types and lets at most one row at a time be expanded, tracked by checkPosition (-1
 * when none is). An expanded row shows input rows chosen by the bean's "Y" flags. A collapsed row
 * shows an arrow only when some flag is not "N". Tapping a row calls setCheck, which toggles the
 * expansion, rebinds the list and clears the values held for the earlier row. The expanded row's
 * inputs are copied into public fields for the hosting activity to read. Input taps open picker
 * screens with request codes 101, 102 and 108 to 111, whose results come back to that activity.
 * The host must be a CostTypeChooseActivity, because the adapter casts it to that type.
 */
package com.jalneria.BPOCS.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.consumption.DateDialogActivity;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.activity.reimbursement.ChooseCityActivity;
import com.jalneria.BPOCS.activity.reimbursement.CostTypeChooseActivity;
import com.jalneria.BPOCS.bean.FeedSmallBean;
import com.jalneria.BPOCS.tools.Tools;

import java.io.Serializable;
import java.util.List;

public class SmallFeedAdapter extends BaseAdapter{
	private Activity context;
	List<FeedSmallBean> dataSet;
	private LayoutInflater inflater;
	public SmallFeedAdapter(Activity context, List<FeedSmallBean> dataSet){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.dataSet=dataSet;
	}
	
	/**
	 * Unlike the constructor, this refreshes the list at once.
	 */
	public void setDataSet(List<FeedSmallBean> dataSet){
		this.dataSet=dataSet;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public FeedSmallBean getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position of the expanded row; -1 means every row is collapsed.
	 */
	private int checkPosition=-1;
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_feed_small, null);
			holder.costType=(TextView)convertView.findViewById(R.id.costType);
			holder.chooseCostType=(ImageView)convertView.findViewById(R.id.chooseCostType);
			holder.viewContainer=(LinearLayout) convertView.findViewById(R.id.viewContainer);
			holder.itemView=convertView.findViewById(R.id.itemView);
			
			holder.trainNumber=(EditText) convertView.findViewById(R.id.trainNumber);
			holder.startCity=(TextView) convertView.findViewById(R.id.startCity);
			holder.endCity=(TextView) convertView.findViewById(R.id.endCity);
			holder.startDate=(TextView) convertView.findViewById(R.id.startDate);
			holder.endDate=(TextView) convertView.findViewById(R.id.endDate);
			holder.startDateView=convertView.findViewById(R.id.startDateView);
			holder.endDateView=convertView.findViewById(R.id.endDateView);
			holder.partner=(TextView) convertView.findViewById(R.id.partner);
			holder.partnerView=convertView.findViewById(R.id.partnerView);
			holder.trainView=convertView.findViewById(R.id.trainView);
			holder.cityView=convertView.findViewById(R.id.cityView);
			holder.dateView=convertView.findViewById(R.id.dateView);
			holder.lineTrain=convertView.findViewById(R.id.lineTrain);
			holder.lineDate=convertView.findViewById(R.id.lineDate);
			holder.lineCity=convertView.findViewById(R.id.lineCity);
			holder.cityInView=convertView.findViewById(R.id.cityInView);
			holder.lineCityIn=convertView.findViewById(R.id.lineCityIn);
			holder.city=(TextView) convertView.findViewById(R.id.city);
			
			holder.phoneNumber=(TextView) convertView.findViewById(R.id.phoneNumber);
			
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final FeedSmallBean bean=dataSet.get(position);
		
		if(checkPosition==position){
			holder.chooseCostType.setVisibility(View.VISIBLE);
			holder.costType.setTextColor(context.getResources().getColor(R.color.blue_text));
			holder.viewContainer.setVisibility(View.VISIBLE);
			
			// These fields point at the views of the row last bound in the expanded state, so
			// setCheck and the host activity work on that row's inputs.
			trainNumber=holder.trainNumber;
			startCity=holder.startCity;
			endCity=holder.endCity;
			startDate=holder.startDate;
			endDate=holder.endDate;
			partner=holder.partner;
			city=holder.city;
			
			// The shared onClick listener tells the inputs apart by view id.
			holder.startDateView.setOnClickListener(onClick);
			holder.endDateView.setOnClickListener(onClick);
			holder.partnerView.setOnClickListener(onClick);
			holder.city.setOnClickListener(onClick);
			holder.endCity.setOnClickListener(onClick);
			holder.startCity.setOnClickListener(onClick);
			
			holder.chooseCostType.setImageResource(R.drawable.icon_gou);
			
			
			// The phone flag takes precedence, so the text row is shown under the phone label
			// whatever the train flag says. The field is emptied each time the row is bound in
			// this state.
			if("Y".equalsIgnoreCase(bean.getPhoneNumberMust())) {
				holder.trainView.setVisibility(View.VISIBLE);
				holder.lineTrain.setVisibility(View.VISIBLE);
				holder.phoneNumber.setText(R.string.phoneNumber);
				holder.trainNumber.setText("");
				
				if("Y".equalsIgnoreCase(bean.getStartAndEndCtyMust())) {
					holder.cityView.setVisibility(View.VISIBLE);
					holder.lineCity.setVisibility(View.VISIBLE);
				}else {
					holder.cityView.setVisibility(View.GONE);
					holder.lineCity.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getStartAndEndDateMust())){
					holder.dateView.setVisibility(View.VISIBLE);
					holder.lineDate.setVisibility(View.VISIBLE);
				}else{
					holder.dateView.setVisibility(View.GONE);
					holder.lineDate.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getPanterMust())){
					holder.partnerView.setVisibility(View.VISIBLE);
				}else{
					holder.partnerView.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getCityMust())){
					holder.cityInView.setVisibility(View.VISIBLE);
					holder.lineCityIn.setVisibility(View.VISIBLE);
				}else{
					holder.cityInView.setVisibility(View.GONE);
					holder.lineCityIn.setVisibility(View.GONE);
				}
				
			}else {
				// Without the phone flag, the same text row is shown only when the train flag is
				// "Y", and it then carries the train number label.
				if("Y".equalsIgnoreCase(bean.getTrainNumberMust())) {
					holder.trainView.setVisibility(View.VISIBLE);
					holder.lineTrain.setVisibility(View.VISIBLE);
					holder.phoneNumber.setText(R.string.train_number);
					holder.trainNumber.setText("");					
				}else {
					holder.trainView.setVisibility(View.GONE);
					holder.lineTrain.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getStartAndEndCtyMust())) {
					holder.cityView.setVisibility(View.VISIBLE);
					holder.lineCity.setVisibility(View.VISIBLE);
				}else {
					holder.cityView.setVisibility(View.GONE);
					holder.lineCity.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getStartAndEndDateMust())){
					holder.dateView.setVisibility(View.VISIBLE);
					holder.lineDate.setVisibility(View.VISIBLE);
				}else{
					holder.dateView.setVisibility(View.GONE);
					holder.lineDate.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getPanterMust())){
					holder.partnerView.setVisibility(View.VISIBLE);
				}else{
					holder.partnerView.setVisibility(View.GONE);
				}
				if("Y".equalsIgnoreCase(bean.getCityMust())){
					holder.cityInView.setVisibility(View.VISIBLE);
					holder.lineCityIn.setVisibility(View.VISIBLE);
				}else{
					holder.cityInView.setVisibility(View.GONE);
					holder.lineCityIn.setVisibility(View.GONE);
				}
			}
			// Hide a separator line when no visible row follows it
			if((holder.lineCityIn.getVisibility()==View.GONE)&&
					(holder.lineCity.getVisibility()==View.GONE)&&
					(holder.lineDate.getVisibility()==View.GONE)
					&&(holder.partnerView.getVisibility()==View.GONE)){
				// Checked from the top down, so each test sees the lower lines before they are
				// hidden. E.g. with only the text row and the in-city row shown, lineTrain stays
				// because lineCityIn is still visible, and lineCityIn is then hidden.
				holder.lineTrain.setVisibility(View.GONE);
			}
			if((holder.lineCity.getVisibility()==View.GONE)&&
					(holder.lineDate.getVisibility()==View.GONE)
					&&(holder.partnerView.getVisibility()==View.GONE)){
				holder.lineCityIn.setVisibility(View.GONE);
			}
			if((holder.lineDate.getVisibility()==View.GONE)
					&&(holder.partnerView.getVisibility()==View.GONE)){
				holder.lineCity.setVisibility(View.GONE);
			}
			if((holder.partnerView.getVisibility()==View.GONE)){
				// The partner row has no line below it, so partnerView stands in for it in these
				// checks.
				holder.lineDate.setVisibility(View.GONE);
			}
		}else{
			// A collapsed row resets colour, container and background, which a recycled expanded
			// row may still carry.
			holder.costType.setTextColor(context.getResources().getColor(R.color.deep_black));
			holder.viewContainer.setVisibility(View.GONE);
			holder.itemView.setBackgroundColor(Color.WHITE);		
			
			// A null flag does not count as "N", so the arrow stays visible unless all five flags
			// are "N".
			if("N".equalsIgnoreCase(bean.getCityMust())&&"N".equalsIgnoreCase(bean.getPanterMust())
					&&"N".equalsIgnoreCase(bean.getStartAndEndCtyMust())
					&&"N".equalsIgnoreCase(bean.getStartAndEndDateMust())
					&&"N".equalsIgnoreCase(bean.getTrainNumberMust())){
				holder.chooseCostType.setVisibility(View.GONE);
			}else {
				holder.chooseCostType.setImageResource(R.drawable.icon_jiantou);
				holder.chooseCostType.setVisibility(View.VISIBLE);
			}
		}
		holder.costType.setText(bean.getFee2Name());
		// A new listener is set on every bind so that it holds this bind's position, not one from
		// an earlier use of the recycled view.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCheck(position);
			}
		});
		
		return convertView;
	}
	
	

	public int getCheckPosition() {
		return checkPosition;
	}

	/**
	 * Does not refresh the list; the new value appears on the next rebind.
	 */
	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}



	// Toggles the expanded item and clears the values entered for the previous one
	public void setCheck(int position){
		// Tapping the expanded row again collapses it, and tapping another row moves the expansion
		// there.
		if(this.checkPosition==position){
			this.checkPosition=-1;
			notifyDataSetChanged();
		}else{
			this.checkPosition=position;
			notifyDataSetChanged();
		}
		// startCity stays null until a row has been expanded. After that, every toggle blanks the
		// last expanded row's inputs and calls the host's clearValue.
		if(startCity!=null){
			startCity.setText("");
			endCity.setText("");
			startDate.setText("");
			endDate.setText("");
			partner.setText("");
			city.setText("");
			
			((CostTypeChooseActivity)context).clearValue();
		}
	}
	/**
	 * Set while binding the expanded row, and meant to be read by the hosting activity.
	 */
	public TextView city;
	public TextView endDate;
	public TextView startDate;
	public TextView endCity;
	public EditText trainNumber;
	public TextView startCity;
	public TextView partner;

	class ViewHolder{
		public TextView costType;
		public ImageView chooseCostType;
		public LinearLayout viewContainer;
		public EditText trainNumber;
		public TextView startCity;
		public TextView endCity;
		public TextView startDate;
		public TextView city;
		public TextView endDate;
		public TextView partner;
		public View startDateView;
		public View endDateView;
		public View partnerView;
		public View trainView;
		public View itemView;
		public View cityView;
		public View dateView;
		public View lineTrain;
		public View lineDate;
		public View lineCity;
		public View cityInView;
		public View lineCityIn;
		public TextView phoneNumber;
	}



	public List<FeedSmallBean> getDataSet() {
		return dataSet;
	}
	/**
	 * Request codes: 109 city, 110 start city, 111 end city, 101 start date, 102 end date and 108
	 * partner. Every picker except the partner one slides in from the bottom.
	 */
	private View.OnClickListener onClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.city:
				Intent cityIntent=new Intent(context,ChooseCityActivity.class);
				context.startActivityForResult(cityIntent,109);
				context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.startCity:
				Intent startCityIntent=new Intent(context,ChooseCityActivity.class);
				context.startActivityForResult(startCityIntent,110);
				context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.endCity:
				Intent endCityIntent=new Intent(context,ChooseCityActivity.class);
				context.startActivityForResult(endCityIntent,111);
				context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.startDateView:
				Intent startDateIntent=new Intent(context,DateDialogActivity.class);
				context.startActivityForResult(startDateIntent,101);
				context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.endDateView:
				Intent endDateIntent=new Intent(context,DateDialogActivity.class);
				context.startActivityForResult(endDateIntent,102);
				context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.partnerView:
				Intent partnerIntent=new Intent(context,PanterActivity.class);
				// The host's list is passed as "list1" only when it is non-null and the partner
				// field holds text, as judged by Tools.isNull.
				if(((CostTypeChooseActivity)context).getList()!=null
						&& !Tools.isNull(partner.getText().toString()))
						partnerIntent.putExtra("list1", (Serializable)((CostTypeChooseActivity)context).getList());
				context.startActivityForResult(partnerIntent,108);
				break;
			}
		}
	};



}
