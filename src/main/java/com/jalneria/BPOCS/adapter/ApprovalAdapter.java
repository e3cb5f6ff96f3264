/*
 * Binds ApprovalBean records to reimbursement rows in a ListView and groups the rows into days.
 * The timeline dot and the date label appear only on a row whose formatted create time differs
 * from the row above it, so rows from the same day must be adjacent in dataSet. The isApprovaled
 * flag is fixed at construction and chooses between a result label looked up from the status array
 * by POResult and one in-progress label shared by every row. Row views are recycled through a
 * ViewHolder kept in the view tag. addData appends a page and refreshes, while setDataSet only
 * swaps the list, so its caller must call notifyDataSetChanged.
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
import com.jalneria.BPOCS.bean.ApprovalBean;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.tools.Tools;

import java.util.List;

public class ApprovalAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ApprovalBean> dataSet;
    /**
     * Indexed by POResult minus one, so POResult must lie in 1..8; entries 0 and 5 hold the same
     * text.
     */
    private String status[] = {"通过", "已退回", "已拒绝", "已取消", "已指派", "通过", "审批中", "已付款"};


    /**
     * When true, each row shows its own POResult label; when false, every row shows the fixed
     * in-progress label in blue.
     */
    private boolean isApprovaled;

    public ApprovalAdapter(Context context, List<ApprovalBean> dataSet, boolean isApprovaled) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataSet = dataSet;
        this.isApprovaled = isApprovaled;
    }

    /**
     * Appends in place to the list given to the constructor, so the caller's list grows too; if
     * dataSet is null the page is dropped, but the views still refresh.
     */
    public void addData(List<ApprovalBean> list) {
        if (dataSet != null)
            dataSet.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public ApprovalBean getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // from its tag and skips every findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_reimbursement, null);
            holder.line = convertView.findViewById(R.id.line);
            holder.prompt = (ImageView) convertView.findViewById(R.id.prompt);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.reimName = (TextView) convertView.findViewById(R.id.reimName);
            holder.reimStatus = (TextView) convertView.findViewById(R.id.reimStatus);
            holder.reimApprover = (TextView) convertView.findViewById(R.id.reimApprover);
            holder.reimMoney = (TextView) convertView.findViewById(R.id.reimMoney);
            holder.reimCurrency = (TextView) convertView.findViewById(R.id.reimCurrency);
            holder.point = (ImageView) convertView.findViewById(R.id.point);
            holder.jieimage = (ImageView) convertView.findViewById(R.id.jieimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApprovalBean bean = getItem(position);
        // Both branches set visibility because a recycled row may still carry the previous item's
        // state; only PID 1 shows jieimage.
        if (dataSet.get(position).getPID() == 1) {
            holder.jieimage.setVisibility(View.VISIBLE);
        } else {
            holder.jieimage.setVisibility(View.GONE);
        }
        // The first row always starts a day group, and the connector line above its dot is hidden
        // because no row precedes it.
        if (position == 0) {
            holder.line.setVisibility(View.INVISIBLE);
            holder.point.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            // Example: two beans created at different times on the same day format to equal date
            // strings, so the second row hides its dot and date and only continues the line.
            if (Tools.getDateStr(bean.getCreateTime()).equals(Tools.getDateStr(dataSet.get(position - 1).getCreateTime()))) {
                LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~:" + bean.getCreateTime() + "");
                LogUtil.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~:" + Tools.getDateStr(dataSet.get(position - 1).getCreateTime()));
                holder.point.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
            } else {
                holder.point.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
            }
        }

        holder.reimApprover.setVisibility(View.VISIBLE);

        holder.reimApprover.setText(bean.getUserName() + "");
        holder.date.setText(Tools.getDateStr(bean.getCreateTime()));

        holder.reimCurrency.setText(bean.getCurrency());
        holder.reimMoney.setText("" + Tools.stringByFormat(bean.getAmount()));
        holder.reimName.setText(bean.getDocName());
        if (isApprovaled) {
            holder.reimStatus.setVisibility(View.VISIBLE);
            // Example: POResult 2 reads status[1]; a value outside 1..8 throws
            // ArrayIndexOutOfBoundsException.
            holder.reimStatus.setText(status[bean.getPOResult() - 1]);
            // Only POResult 2 is drawn in red; every other result, including the other
            // negative-sounding labels, is drawn in green.
            if (bean.getPOResult() == 2) {//红色
                holder.reimStatus.setTextColor(Color.parseColor("#ef4949"));
                holder.prompt.setVisibility(View.INVISIBLE);
            } else {//绿色
                holder.reimStatus.setTextColor(Color.parseColor("#46b179"));
                holder.prompt.setVisibility(View.INVISIBLE);
            }
        } else {//审批中
            holder.reimStatus.setVisibility(View.VISIBLE);
            holder.reimStatus.setText("审批中");
            holder.reimStatus.setTextColor(Color.parseColor("#00adef"));//蓝色
        }
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so edits through it change what the adapter shows
     * after the next refresh.
     */
    public List<ApprovalBean> getDataSet() {
        return dataSet;
    }

    /**
     * Replaces the reference without calling notifyDataSetChanged.
     */
    public void setDataSet(List<ApprovalBean> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Caches the row's child views so getView does not search the layout again for a recycled row.
     */
    class ViewHolder {
        public View line;
        public ImageView prompt;
        public TextView date;
        public TextView reimName;
        public TextView reimStatus;
        public TextView reimApprover;
        public TextView reimMoney;
        public TextView reimCurrency;
        public ImageView point;
        public ImageView jieimage;

    }
}
