/*
 * Shows reimbursement records in a list, one row per record, with a date header grouping
 * consecutive records of the same day. Each row shows the date, document name, amount and
 * currency, a status label with its own colour, and approver names. Rows are recycled through a
 * ViewHolder kept in the view tag. addData appends records and refreshes the list, while
 * setDataSet swaps the list without refreshing.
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
import com.jalneria.BPOCS.bean.ReimbursementBean;
import com.jalneria.BPOCS.tools.Tools;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class ReimbursementAdapter extends BaseAdapter{
	
	/**
	 * Indexed by status minus one, so status 1 to 6 map to entries 0 to 5; status -1 also uses the
	 * last entry.
	 */
	private String[] status={"未报销","审批中 ","已退回","已完成","已支付","取消"};
	
	private Context context;
	private LayoutInflater inflater;
	private List<ReimbursementBean> dataSet;
	public ReimbursementAdapter(Context context,List<ReimbursementBean> dataSet){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.dataSet=dataSet;
		
	}
	
	/**
	 * A null list adds nothing, but the list is still refreshed.
	 */
	public void addData(List<ReimbursementBean> list ){
		if(list!=null)
		dataSet.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public ReimbursementBean getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated row and stored in its tag, so recycled rows skip
		// the findViewById lookups.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_reimbursement, null);
			holder.line=convertView.findViewById(R.id.line);
			holder.prompt=(ImageView)convertView.findViewById(R.id.prompt);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			holder.reimName=(TextView)convertView.findViewById(R.id.reimName);
			holder.reimStatus=(TextView)convertView.findViewById(R.id.reimStatus);
			holder.reimApprover=(TextView)convertView.findViewById(R.id.reimApprover);
			holder.reimMoney=(TextView)convertView.findViewById(R.id.reimMoney);
			holder.reimCurrency=(TextView)convertView.findViewById(R.id.reimCurrency);
			// The approver row can be set GONE further down for records without approvers, so each
			// bind sets its visibility again.
			holder.reimStatus.setVisibility(View.VISIBLE);
			holder.reimApprover.setVisibility(View.VISIBLE);
			holder.point=(ImageView) convertView.findViewById(R.id.point);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		String str="";
		ReimbursementBean bean=getItem(position);
		// The date header is shown only for the first item of each day
		if(position==0){
			holder.line.setVisibility(View.INVISIBLE);
			holder.point.setVisibility(View.VISIBLE);
			holder.date.setVisibility(View.VISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
			// The header is hidden when this record's date string equals the previous one, so
			// grouping only works when same-day records sit next to each other.
			if(Tools.getDateStr(bean.getCreateTime()).equals(Tools.getDateStr(dataSet.get(position-1).getCreateTime()))){
				holder.point.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
			}else{
				holder.point.setVisibility(View.VISIBLE);
				holder.date.setVisibility(View.VISIBLE);
			}	
		}
		// The text is set even when the header is hidden, so a recycled row shows the right date
		// once it becomes visible.
		holder.date.setText(Tools.getDateStr(bean.getCreateTime()));
		holder.reimCurrency.setText(bean.getCurrency());
		// Two fixed decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
		DecimalFormat df =   new DecimalFormat( "0.00");
		holder.reimMoney.setText(""+df.format(bean.getAmount()));
		holder.reimName.setText(Tools.getText1(bean.getDocName()));
		// E.g. status 2 reads status[1] and status -1 reads status[5].
		holder.reimStatus.setText(bean.getStatus()==-1?status[5]:status[bean.getStatus()-1]);
		if(bean.getApprovalNames()!=null&&bean.getApprovalNames().length>0){
			// Arrays.toString gives "[A, B]", and the substring drops the brackets to leave "A,
			// B".
			str=Arrays.toString(bean.getApprovalNames());
			str=str.substring(1,str.length()-1);
			holder.reimApprover.setVisibility(View.VISIBLE);
			if(bean.getStatus()==2){
				holder.reimApprover.setText(str+context.getResources().getString(R.string.waitting_approval));
			}
			else if(bean.getStatus()==4){
				holder.reimApprover.setText(str+context.getResources().getString(R.string.approved));
			}else{
				holder.reimApprover.setText(str);
			}	
		}else{
			holder.reimApprover.setVisibility(View.GONE);
		}
		
		// Every branch sets a colour, so a recycled row never keeps the colour of its previous
		// record.
		if(bean.getStatus()==2){
			holder.reimStatus.setTextColor(Color.parseColor("#00adef"));
		}
		else if(bean.getStatus()==4){
			holder.reimStatus.setTextColor(Color.parseColor("#46b179"));
		}
		else if(bean.getStatus()==3){
			holder.reimStatus.setTextColor(Color.parseColor("#ef4949"));
		}
		else{
			holder.reimStatus.setTextColor(Color.parseColor("#a0a0a0"));
		}
		return convertView;
	}
	
	
	class ViewHolder{
		public View line;
		public ImageView point;
		public ImageView prompt;
		public TextView date;
		public TextView reimName;
		public TextView reimStatus;
		public TextView reimApprover;
		public TextView reimMoney;
		public TextView reimCurrency;
	}

	public List<ReimbursementBean> getDataSet() {
		return dataSet;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list.
	 */
	public void setDataSet(List<ReimbursementBean> dataSet) {
		this.dataSet = dataSet;
	}

}
