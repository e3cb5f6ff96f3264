/*
 * Binds ConsumptionBean rows to recycled item_reim_consu views for a SwipeListView, with the same
 * row layout and budget colouring as ReimDetailConsumAdapter but without money totals. Tapping a
 * row opens a details screen without starting it for a result, and a confirmed delete only removes
 * the row and clears the submit block. Receipt thumbnails load through a cached ImageLoader and
 * fall back to a default icon when loading fails or is cancelled. When the host is an
 * ApprovadDetailsActivity, it is told to change its header colour as soon as any over-budget row
 * is drawn.
 */
package com.jalneria.BPOCS.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.jalneria.BPOCS.activity.approval.ApprovadDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsNoWriteActivity;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ReimDetailConsumAdapter1 extends BaseAdapter {
	private Activity context;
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
	/**
	 * Set when the delete button is pressed; nothing else in this class reads it.
	 */
	private int deletePosition;
	/**
	 * Starts true; getView sets it false on a drawn row whose budget rule has OBC 2, and a
	 * confirmed delete or setSubmitAble sets it back.
	 */
	private boolean submitAble = true;

	public ReimDetailConsumAdapter1(Activity act,SwipeListView swip,
			List<ConsumptionBean> dataSet) {
		this.context = act;
		this.swip = swip;
		this.inflater = LayoutInflater.from(act);
		this.dataSet = dataSet;

		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised before getView can call displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(act));
		drawable = act.getResources().getDrawable(R.drawable.icon_tishi);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		// Thumbnails are cached in memory and on disk, rotated by their EXIF data, and decoded as
		// RGB_565, which takes two bytes per pixel instead of the four that ARGB_8888 takes.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void addData(List<ConsumptionBean> list) {
		// A null list is skipped, but the view is notified either way; no totals are computed
		// here, and d only changes through setD.
		if (list != null)
			dataSet.addAll(list);
		notifyDataSetChanged();
	}

	public double getD() {
		return d;
	}

	public void setD(double d) {
		this.d = d;
	}

	double d = 0;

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
	 * Replaces the reference without calling notifyDataSetChanged.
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

		ViewHolder vh = null;
		View v = null;
		// A row view is inflated and its children are looked up only when no recycled view is
		// offered; otherwise the holder comes back from the view's tag.
		if (convertView == null) {
			vh = new ViewHolder();
			v = inflater.inflate(R.layout.item_reim_consu,
					null);
			vh.image = (ImageView) v.findViewById(R.id.image);
			vh.content = (TextView) v.findViewById(R.id.content);
			vh.date = (TextView) v.findViewById(R.id.date);
			vh.explain = (TextView) v.findViewById(R.id.explain);
			vh.money = (TextView) v.findViewById(R.id.money);
			vh.money_type = (TextView) v.findViewById(R.id.money_type);
			vh.nameView = v.findViewById(R.id.nameView);
			vh.delete = (Button) v.findViewById(R.id.delete);
			vh.budget = (ImageView) v.findViewById(R.id.budget);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		// Listeners are set again on every bind so that a recycled view opens and deletes the row
		// now at this position, not the one it showed before.
		vh.nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ConsumptionDetailsNoWriteActivity.class);
				Bundle bundle = new Bundle();
				// The details screen receives the bean and the current costName, which may still
				// be null if setCostName was never called.
				bundle.putSerializable("ConsumptionBean", dataSet.get(position));
				bundle.putString("costName", costName);
				intent.putExtras(bundle);
				context.startActivity(intent);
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
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mWindowView = mInflater.inflate(
						R.layout.dialog_delete_item,null);
				// Dialog width is seven eighths of the screen, for example 1080 / 8 × 7 = 945
				// pixels.
				mCustomDialog = Tools.createDialog(context, mWindowView, screenWidth / 8 * 7, true);
				mWindowView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
						dataSet.remove(position);
						// The block is cleared on delete; isSubmitAble still checks the remaining
						// rows for a strict over-budget one.
						submitAble = true;
						notifyDataSetChanged();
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
		final ConsumptionBean tcb = dataSet.get(position);

		vh.date.setText(Tools.getDateStr(tcb.getTransDate()));
		// Both branches set visibility because a recycled view may have hidden the merchant line
		// for an earlier row.
		if (TextUtils.isEmpty(tcb.getMerchant())) {
			vh.content.setVisibility(View.GONE);
		}else{
			vh.content.setVisibility(View.VISIBLE);
			vh.content.setText(Tools.getText1(tcb.getMerchant()));
		}
		vh.explain.setText(tcb.getFee2Name());
		vh.money.setText("" + Tools.stringByFormat(tcb.getAmount()));
		vh.money_type.setText(tcb.getCurrency());

		if (Tools.isNull(tcb.getAthPath())) {
			vh.image.setImageResource(R.drawable.icon_fapiao);
			// The click listener is cleared so a recycled view does not keep opening the previous
			// row's image.
			vh.image.setOnClickListener(null);
		} else {
			imageLoader.displayImage(tcb.getAthPath(), vh.image,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							((ImageView) view)
									.setImageResource(R.drawable.icon_fapiao);
							((ImageView) view).setOnClickListener(null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							((ImageView) view)
									.setImageResource(R.drawable.icon_fapiao);
							((ImageView) view).setOnClickListener(null);
						}
					});
			// This listener is set right after displayImage starts, so if the load later fails or
			// is cancelled, the listener callbacks above remove it again.
			vh.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", tcb.getAthPath());
					bundle.putBoolean("canEdit", false);
					ArrayList<String> strs = new ArrayList<String>();
					strs.add(tcb.getImagePath());
					intent.putExtras(bundle);
					intent.putStringArrayListExtra("urls", strs);
					context.startActivity(intent);
				}
			});
		}

		// Every colour and the budget icon are set in both branches because recycled views keep
		// the look of their previous row.
		if(overBudget(tcb)){
			vh.date.setTextColor(Color.parseColor("#ef4949"));
			vh.explain.setTextColor(Color.parseColor("#ef4949"));
			vh.content.setTextColor(Color.parseColor("#ef4949"));
			vh.money_type.setTextColor(Color.parseColor("#ef4949"));
			vh.money.setTextColor(Color.parseColor("#ef4949"));
			vh.budget.setVisibility(View.VISIBLE);

			if(context instanceof ApprovadDetailsActivity)
				((ApprovadDetailsActivity)context).setTextColor();
			// overBudget returning true guarantees the rule is non-null here.
			if(tcb.getBudgetRule().getOBC()==2)
				submitAble = false;
		}else{
			vh.date.setTextColor(context.getResources().getColor(R.color.shallow_black));
			vh.explain.setTextColor(context.getResources().getColor(R.color.shallow_black));
			vh.content.setTextColor(context.getResources().getColor(R.color.deep_black));
			vh.money_type.setTextColor(context.getResources().getColor(R.color.deep_black));
			vh.money.setTextColor(context.getResources().getColor(R.color.deep_black));
			vh.budget.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * With no strict over-budget row left, the result falls back to the flag kept by getView,
	 * delete and setSubmitAble.
	 */
	public boolean isSubmitAble() {
		// a strict over-budget row blocks the claim whether or not its row has been drawn
		for (ConsumptionBean tcb : dataSet) {
			if(overBudget(tcb)&&tcb.getBudgetRule().getOBC()==2)
				return false;
		}
		return submitAble;
	}

	/**
	 * Unlike ReimDetailConsumAdapter, a row must also be not company paid (isCompanyPaid 0); for
	 * example a reimbursable row of 100 at rate 6.5 against a lastAmount of 500 is over, since 650
	 * > 500.
	 */
	private boolean overBudget(ConsumptionBean tcb) {
		return tcb.getIsRbsm()==1&&tcb.getIsCompanyPaid()==0&&tcb.getBudgetRule()!=null&&tcb.getBudgetRule().getLastAmount()<tcb.getAmount()*tcb.getRate();
	}

	public void setSubmitAble(boolean submitAble) {
		this.submitAble = submitAble;
	}
	/**
	 * Caches a row's child views and is kept in the row view's tag so recycled views skip
	 * findViewById.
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
}
