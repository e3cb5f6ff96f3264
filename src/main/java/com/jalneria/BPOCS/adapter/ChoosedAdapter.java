/*
 * Shows the chosen attendees (AtndsUser) in a SwipeListView, and each row has a delete button. A
 * user with a positive ClientID is shown by client name and client department; any other user is
 * shown by user name and department. Deleting closes open swipe rows, hands the item to the
 * hosting PanterActivity, re-reads that activity's list and refreshes. The context must therefore
 * be a PanterActivity, or the cast in the click handler throws ClassCastException.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;

import java.util.List;

public class ChoosedAdapter extends BaseAdapter {

    private int checkPosition;
    private Context context;
    private LayoutInflater inflater;
    private List<AtndsUser> list;
    /**
     * The list being shown, kept so that a delete can close any row that is swiped open.
     */
    private SwipeListView swip;


    public ChoosedAdapter(Context context, List<AtndsUser> list, SwipeListView swip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.swip = swip;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AtndsUser getItem(int position) {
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
            convertView = inflater.inflate(R.layout.row_contact1, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.job = (TextView) convertView.findViewById(R.id.job);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: ClientID 0 or a negative value falls through to the user name and department.
        if (getItem(position).getClientID() > 0) {//客户
            holder.name.setText(getItem(position).getClientName());
            holder.job.setText(getItem(position).getClientDept());
        } else {
            holder.name.setText(getItem(position).getUserName());
            holder.job.setText(getItem(position).getDeptName());
        }

        // The listener is bound again on each getView, so a recycled row deletes the item at its
        // current position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Swiped rows are closed before the list changes.
                swip.closeOpenedItems();
                ((PanterActivity) context).deleteItem(list.get(position));
                // The adapter's list reference is replaced with the activity's list, so after a
                // deletion the rows reflect whatever the activity now holds.
                list = ((PanterActivity) context).getList();
                notifyDataSetChanged();
            }
        });


        return convertView;
    }


    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    class ViewHolder {
        TextView name;
        TextView job;
        Button delete;
    }
}
