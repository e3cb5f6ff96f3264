/*
 * Shows recharge denominations with optional purchase prices and highlights the row at
 * checkPosition. Rows stay greyed, without prices or highlight, until setDataSet supplies a list,
 * which also turns chooseAble on; setChooseAble can switch it either way. The selected index and
 * the flag are plain fields, so changes made through their setters appear only when the list next
 * redraws.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeBean> list;
    private LayoutInflater inflater;
    /**
     * Index highlighted while choosing is enabled; it starts at 3 and is not checked against the
     * list size, so a shorter list shows no highlighted row.
     */
    private int checkPosition = 3;
    // 是否可选
    private boolean chooseAble;

    public RechargeAdapter(Context context, List<RechargeBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list, enables choosing and redraws.
     */
    public void setDataSet(List<RechargeBean> list) {
        this.list = list;
        chooseAble = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RechargeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView count;
        public TextView price;
        public LinearLayout itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recharge, null);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With choosing disabled the price is hidden and every row uses the plain frame whatever
        // checkPosition is.
        if (chooseAble) {
            holder.count.setTextColor(context.getResources().getColor(R.color.blue_text));
            holder.price.setVisibility(View.VISIBLE);
            if (checkPosition == position) {
                holder.itemView.setBackgroundResource(R.drawable.frame_jine_pre);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.frame_jine);
            }
        } else {
            holder.count.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.price.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.frame_jine);
        }
        holder.count.setText(list.get(position).getDenomination() + " " + context.getString(R.string.rmb));
        // A price of zero or below leaves the text empty; it is cleared explicitly because
        // recycled rows keep their previous text.
        if(list.get(position).getInprice()>0) {
            holder.price.setText(context.getString(R.string.price) + " " + list.get(position).getInprice() + context.getString(R.string.rmb));
        }else{
            holder.price.setText("");
        }
        return convertView;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Only stores the index; notifyDataSetChanged is not called here.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public boolean isChooseAble() {
        return chooseAble;
    }

    public void setChooseAble(boolean chooseAble) {
        this.chooseAble = chooseAble;
    }

}
