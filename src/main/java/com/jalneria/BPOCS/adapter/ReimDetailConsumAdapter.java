/*
 * Binds a list of ConsumptionBean rows to item_reim_consu views for a SwipeListView and keeps two
 * running money totals, d and rd, which it pushes to a ReimbursementDetailActivity host through
 * setMoney. addData folds rows into the totals, and confirming the delete dialog removes a row and
 * backs its amounts out again. getView colours each over-budget row red, and through submitAble
 * and isOver tracks whether a strict budget rule blocks submission and which header colour the
 * host should show. Tapping a row's name area opens its details for result code 301 and records
 * the row in modifyIndex; tapping the receipt image opens an image viewer.
 */
package com.jalneria.BPOCS.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.activity.reimbursement.ReimbursementDetailActivity;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ReimDetailConsumAdapter extends BaseAdapter {
    /**
     * Host activity; it is cast to ReimbursementDetailActivity to report totals, the row count and
     * header colours.
     */
    private Activity context;
    /**
     * Screen width in pixels, read once in the constructor and used only to size the delete
     * dialog.
     */
    private int screenWidth;

    private Dialog mCustomDialog;

    private View mWindowView;

    private List<ConsumptionBean> dataSet;

    private Drawable drawable;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private String costName;
    private LayoutInflater inflater;

    private SwipeListView swip;
    private int deletePosition;
    /**
     * Starts true; getView sets it false when it draws a row whose budget rule has OBC 2, and a
     * confirmed delete or setSubmitAble sets it back.
     */
    private boolean submitAble = true;
    /**
     * Reset when position 0 is drawn, set by any over-budget row drawn after that, and read when
     * the last position is drawn to pick the host's header colour.
     */
    private boolean isOver;

    public ReimDetailConsumAdapter(Activity act, SwipeListView swip,
                                   List<ConsumptionBean> dataSet) {
        this.context = act;
        this.swip = swip;
        this.inflater = LayoutInflater.from(act);
        this.dataSet = dataSet;

        imageLoader = ImageLoader.getInstance();
        // getView calls displayImage, so the shared loader is initialised here with the default
        // configuration first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(act));
        drawable = act.getResources().getDrawable(R.drawable.icon_tishi);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

    }

    public void addData(List<ConsumptionBean> list) {
        if (list != null)
            dataSet.addAll(list);
        notifyDataSetChanged();
        // Walks the whole dataSet, not only the new list, and adds onto whatever d and rd already
        // hold; for example amount 100 at rate 6.5 adds 650 to d.
        for (ConsumptionBean cb : dataSet) {
            d = d + cb.getAmount() * cb.getRate();
            // Rows that are not company paid add to rd, company-paid rows with isRbsm 0 subtract
            // from it, and every other row leaves rd unchanged.
            if(cb.getIsCompanyPaid()==0){
            	rd = rd + cb.getAmount() * cb.getRate();
            }else if(cb.getIsCompanyPaid()==1&&cb.getIsRbsm()==0){
            	rd = rd - cb.getAmount() * cb.getRate();
            }
        }
        if (context instanceof ReimbursementDetailActivity) {
            ((ReimbursementDetailActivity) context).setMoney(d,rd);

        }
    }

    /**
     * Inserts at index, which must lie between 0 and the current size; unlike the other overload,
     * a null list is not skipped.
     */
    public void addData(List<ConsumptionBean> list, int index) {

        dataSet.addAll(index, list);

        notifyDataSetChanged();
        for (ConsumptionBean cb : dataSet) {
            d = d + cb.getAmount() * cb.getRate();
            if(cb.getIsCompanyPaid()==0){
            	rd = rd + cb.getAmount() * cb.getRate();
            }else if(cb.getIsCompanyPaid()==1&&cb.getIsRbsm()==0){
            	rd = rd - cb.getAmount() * cb.getRate();
            }
        }
        if (context instanceof ReimbursementDetailActivity) {
            ((ReimbursementDetailActivity) context).setMoney(d,rd);

        }
    }

    public double getD() {
        return d;
    }

    public void setD(double d) {
        this.d = d;
    }

    /**
     * Sum of amount times rate over the rows counted by addData, less the rows deleted through the
     * dialog.
     */
    double d = 0;
    /**
     * Signed total: rows that are not company paid count plus, company-paid rows with isRbsm 0
     * count minus.
     */
    double rd = 0;

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public ConsumptionBean getItem(int position) {
        return dataSet.get(position);
    }

    public List<ConsumptionBean> getDataSet() {
        return dataSet;
    }

    /**
     * Swaps the list reference only; it neither notifies the view nor recomputes d and rd.
     */
    public void setDataSet(List<ConsumptionBean> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no colour,
        // visibility or listener carries over from another row.
        ViewHolder vh = new ViewHolder();
        View v = inflater.inflate(R.layout.item_reim_consu, null);
        vh.image = (ImageView) v.findViewById(R.id.image);
        vh.content = (TextView) v.findViewById(R.id.content);
        vh.date = (TextView) v.findViewById(R.id.date);
        vh.explain = (TextView) v.findViewById(R.id.explain);
        vh.money = (TextView) v.findViewById(R.id.money);
        vh.money_type = (TextView) v.findViewById(R.id.money_type);
        vh.nameView = v.findViewById(R.id.nameView);
        vh.delete = (Button) v.findViewById(R.id.delete);
        vh.budget = (ImageView) v.findViewById(R.id.budget);
        if(position==0){
        	isOver = false;
        }
        vh.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConsumptionDetailsActivity.class);
                // The bean is sent with tag 1 and noSave true; the result comes back to the host
                // under request code 301.
                intent.putExtra("bean", dataSet.get(position));
                intent.putExtra("tag", 1);
                intent.putExtra("noSave", true);
                context.startActivityForResult(intent, 301);
                // Remembered so the host can read, through getModifyIndex, which row the details
                // screen was opened from.
                modifyIndex = position;
            }
        });
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                swip.closeOpenedItems();

                deletePosition = position;
                swip.closeOpenedItems();
                mCustomDialog = null;
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mWindowView = mInflater.inflate(
                        R.layout.dialog_delete_item, null);
                TextView title = (TextView) mWindowView.findViewById(R.id.takePhoto);
                title.setText(R.string.hint_remove_consumption);
                // The width uses integer division first: a 1080-pixel screen gives 1080 / 8 = 135,
                // times 7 = 945 pixels.
                mCustomDialog = Tools.createDialog(context, mWindowView, screenWidth / 8 * 7, true);
                mWindowView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is taken before removal so its amounts can still be subtracted
                        // from d and rd afterwards.
                        ConsumptionBean cb = dataSet.get(position);
                        mCustomDialog.dismiss();
                        dataSet.remove(position);
                        // A delete clears the block; isSubmitAble still finds an over-budget row
                        // that remains.
                        submitAble = true;
                        notifyDataSetChanged();
                        ((ReimbursementDetailActivity) context).setConsNum(getCount());
                        d = d - cb.getAmount() * cb.getRate();
                        // What addData added to or took off rd is undone.
                        if (cb.getIsCompanyPaid() == 0) {
                            rd = rd - cb.getAmount() * cb.getRate();
                        } else if (cb.getIsCompanyPaid() == 1 && cb.getIsRbsm() == 0) {
                            rd = rd + cb.getAmount() * cb.getRate();
                        }
                        ((ReimbursementDetailActivity) context).setMoney(d, rd);
                    	((ReimbursementDetailActivity)context).resetProjectAndCostCenter();
                    }
                });
                mWindowView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                    }
                });
                mCustomDialog.show();
            }
        });
        // Final so the image click listener below can capture the row's bean.
        final ConsumptionBean tcb = dataSet.get(position);


        vh.date.setText(Tools.getDateStr(tcb.getTransDate()));
        if (TextUtils.isEmpty(tcb.getMerchant())) {
            vh.content.setVisibility(View.GONE);
        }else{
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(Tools.getText1(tcb.getMerchant()));
        }
        vh.explain.setText(tcb.getFee2Name());
        // The raw amount is shown in the row's own currency, not converted by rate.
        vh.money.setText("" + Tools.stringByFormat(tcb.getAmount()));
        vh.money_type.setText(tcb.getCurrency());

        if (Tools.isNull(tcb.getAthPath())) {
            vh.image.setImageResource(R.drawable.icon_fapiao);
            vh.image.setOnClickListener(null);
        } else {
            // Loads the attachment at athPath into the row's thumbnail.
            imageLoader.displayImage(tcb.getAthPath(), vh.image,
                    options);
            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", tcb.getAthPath());
                    bundle.putBoolean("canEdit", false);
                    ArrayList<String> strs = new ArrayList<String>();
                    // The viewer gets athPath under url but imagePath in the urls list.
                    strs.add(tcb.getImagePath());
                    intent.putExtras(bundle);
                    intent.putStringArrayListExtra("urls", strs);
                    context.startActivity(intent);
                }
            });
        }

        // overBudget is only true when the budget rule is non-null, so the getOBC call below
        // cannot meet a null rule.
        if(overBudget(tcb)){
            vh.date.setTextColor(Color.parseColor("#ef4949"));
            vh.explain.setTextColor(Color.parseColor("#ef4949"));
            vh.content.setTextColor(Color.parseColor("#ef4949"));
            vh.money_type.setTextColor(Color.parseColor("#ef4949"));
            vh.money.setTextColor(Color.parseColor("#ef4949"));
            vh.budget.setVisibility(View.VISIBLE);
            if(context instanceof  ReimbursementDetailActivity)
                ((ReimbursementDetailActivity)context).setTextColor();
            // OBC 2 blocks submission, and submitAble stays false until a delete or setSubmitAble
            // resets it; isSubmitAble also checks rows not drawn.
            if(tcb.getBudgetRule().getOBC()==2)
                submitAble = false;
            isOver = true;
        }else{
            vh.date.setTextColor(context.getResources().getColor(R.color.shallow_black));
            vh.explain.setTextColor(context.getResources().getColor(R.color.shallow_black));
            vh.content.setTextColor(context.getResources().getColor(R.color.deep_black));
            vh.money_type.setTextColor(context.getResources().getColor(R.color.deep_black));
            vh.money.setTextColor(context.getResources().getColor(R.color.deep_black));
            vh.budget.setVisibility(View.GONE);
        }
        // Once the last position is drawn, isOver tells whether any row since position 0 was over
        // budget: setTextColor if so, setTextColor1 if not.
        if(position==getCount()-1){
            if(isOver){
                if(context instanceof  ReimbursementDetailActivity)
                    ((ReimbursementDetailActivity)context).setTextColor();
            }else{
                if(context instanceof  ReimbursementDetailActivity)
                    ((ReimbursementDetailActivity)context).setTextColor1();
            }
        }
        return v;
    }

    public boolean isSubmitAble() {
        // a strict over-budget row blocks the claim whether or not its row has been drawn
        for (ConsumptionBean tcb : dataSet) {
            if (overBudget(tcb)&&tcb.getBudgetRule().getOBC()==2) {
                return false;
            }
        }
        // With no strict over-budget row left in the list, the answer falls back to the flag kept
        // by getView, delete and setSubmitAble.
        return submitAble;
    }

    /**
     * A row is over budget only when it is reimbursable (isRbsm 1), has a budget rule, and its
     * converted amount exceeds the rule's last amount; for example lastAmount 500 against 100 ×
     * 6.5 = 650 is over.
     */
    private boolean overBudget(ConsumptionBean tcb) {
        return tcb.getIsRbsm()==1&&tcb.getBudgetRule()!=null&&tcb.getBudgetRule()
                .getLastAmount()<tcb.getAmount()*tcb.getRate();
    }

    public void setSubmitAble(boolean submitAble) {
        this.submitAble = submitAble;
    }
    /**
     * Groups a row's views; this adapter builds one per getView call and does not store it on the
     * row.
     */
    class ViewHolder {
        public TextView content;
        public TextView date;
        public TextView explain;
        public TextView money;
        public TextView money_type;
        public Button delete;
        public ImageView image;
        public View nameView;
        public ImageView budget;
    }

    public double getRd() {
        return rd;
    }

    public void setRd(double rd) {
        this.rd = rd;
    }

    /**
     * Set by the name click listener to the position it opened; starts at 0.
     */
    private int modifyIndex;

    public int getModifyIndex() {
        return modifyIndex;
    }

    public void setModifyIndex(int modifyIndex) {
        this.modifyIndex = modifyIndex;
    }
}
