/*
 * Lists the budget lines of a reimbursement, one row per ReimbursementBean.Budget. Each row shows
 * the fee name, the used, free and total amounts to two decimals, and the document name,
 * organisation and period. Rows whose RealFree is negative turn three fields red, and all other
 * rows turn them blue. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.ReimbursementBean;

import java.text.DecimalFormat;
import java.util.List;

public class BudgetListAdapter extends BaseAdapter {

    private int checkPosition;

    /**
     * Always two decimals with no grouping, e.g. 1234.5 becomes "1234.50"; DecimalFormat rounds
     * half-even by default, so 0.125 becomes "0.12".
     */
    DecimalFormat df2 = new DecimalFormat("0.00");

    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementBean.Budget> list;


    public BudgetListAdapter(Context context, List<ReimbursementBean.Budget> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReimbursementBean.Budget getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_budget, null);
            holder.costType = (TextView) convertView.findViewById(R.id.costType);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.laveMoney = (TextView) convertView.findViewById(R.id.laveMoney);
            holder.budget = (TextView) convertView.findViewById(R.id.budget);
            holder.try_budget = (TextView) convertView.findViewById(R.id.try_budget);
            holder.organization = (TextView) convertView.findViewById(R.id.organization);
            holder.period = (TextView) convertView.findViewById(R.id.period);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReimbursementBean.Budget budget = list.get(position);
        // The colour follows RealFree, while laveMoney displays Free. Example: RealFree of -0.01
        // turns the row red even if Free prints as a positive figure. Both branches set colours so
        // that a recycled row does not stay red.
        if (budget.getRealFree() < 0) {
            holder.costType.setTextColor(context.getResources().getColor(R.color.red));
            holder.money.setTextColor(context.getResources().getColor(R.color.red));
            holder.laveMoney.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.costType.setTextColor(context.getResources().getColor(R.color.blue_text));
            holder.money.setTextColor(context.getResources().getColor(R.color.blue_text));
            holder.laveMoney.setTextColor(context.getResources().getColor(R.color.blue_text));
        }
        holder.costType.setText(budget.getFeeName());
        // Used goes to money, Free to laveMoney and Total to budget, all through the same
        // two-decimal format.
        holder.money.setText(df2.format(budget.getUsed()));
        holder.laveMoney.setText(df2.format(budget.getFree()));
        holder.budget.setText(df2.format(budget.getTotal()));
        holder.try_budget.setText(budget.getDocName());
        holder.organization.setText(budget.getOrgName());
        holder.period.setText(budget.getPeriod());
        return convertView;
    }

    class ViewHolder {
        public TextView costType;
        public TextView money;
        public TextView laveMoney;
        public TextView budget;
        public TextView try_budget;
        public TextView organization;
        public TextView period;
    }
}
