/*
 * Shows the user's expense entries as a date-grouped list and handles each row's actions. Tapping
 * the name opens the detail screen, and tapping the thumbnail opens a read-only image viewer. The
 * swipe delete button opens a confirmation dialog; confirming posts a delete request through this
 * adapter's own Volley queue, and the adapter serves as that request's listeners. The shared field
 * deletePosition links the two steps: it is recorded when delete is tapped and read when the
 * success response arrives, which removes that row. A loading dialog covers the time between
 * request and response.
 */
package com.jalneria.BPOCS.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.UPApplication;
import com.jalneria.BPOCS.activity.consumption.ConsumptionDetailsActivity;
import com.jalneria.BPOCS.activity.consumption.ImageShowActivity;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.view.dialog.LoadDialog;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionAdapter extends BaseAdapter implements Response.ErrorListener, Response.Listener<String> {
	private Context context;
	private LayoutInflater inflater;
	private List<ConsumptionBean> dataSet;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Dialog mCustomDialog;
	private View mWindowView;
	/**
	 * Labels indexed directly by status codes 0 to 5. Index 6 is used when the status is -1.
	 */
	private String[] status = new String[]{"未报销", "未报销", "审批中", "已退回", "已完成", "已支付", "删除"};
	public RequestQueue mQueue;
	private LoadDialog loading;
	private SwipeListView swip;
	/**
	 * Row index saved when delete is tapped. onResponse removes this index from dataSet when the
	 * server returns code 0.
	 */
	private int deletePosition;
	/**
	 * Screen width in pixels, read once in the constructor and used to size the delete dialog.
	 */
	private int screenWidth;

	/**
	 * The list is kept by reference, so addData and onResponse change the caller's list. Each
	 * adapter creates its own request queue.
	 */
	public ConsumptionAdapter(Context context, List<ConsumptionBean> dataSet, SwipeListView swip) {
		this.context = context;
		this.dataSet = dataSet;
		this.swip = swip;
		inflater = LayoutInflater.from(context);
		options = Tools.getImageLoadOptions();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mQueue = Volley.newRequestQueue(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * Null input adds nothing but still refreshes the list.
	 */
	public void addData(List<ConsumptionBean> data) {
		if (data != null)
			dataSet.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_consumption, null);
			hoder.line = convertView.findViewById(R.id.line);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.image = (ImageView) convertView.findViewById(R.id.image);
			hoder.icon_person = (ImageView) convertView.findViewById(R.id.icon_person);
			hoder.conName = (TextView) convertView.findViewById(R.id.conName);
			hoder.conStatus = (TextView) convertView.findViewById(R.id.conStatus);
			hoder.conExplain = (TextView) convertView.findViewById(R.id.conExplain);
			hoder.conMoney = (TextView) convertView.findViewById(R.id.conMoney);
			hoder.conCurrency = (TextView) convertView.findViewById(R.id.conCurrency);
			hoder.delete = (Button) convertView.findViewById(R.id.delete);
			hoder.nameView = convertView.findViewById(R.id.nameView);
			hoder.point = (ImageView) convertView.findViewById(R.id.point);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}

		final ConsumptionBean bean = dataSet.get(position);
		// The first row always shows its date and marker without the line above. Later rows hide
		// the date and marker when the formatted date equals the previous row's, so same-day
		// entries are grouped under one date.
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

		// Listeners are set again on every bind so that a recycled row acts on its current record.
		// The position and bean they use are captured as finals.
		hoder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ConsumptionDetailsActivity.class);
				intent.putExtra("id", dataSet.get(position).getDocEntry());
				context.startActivity(intent);
			}
		});

		hoder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The viewer opens only when an attachment path exists. It receives athPath as the
				// url, imagePath as a one-item list and canEdit set to false.
				if (!TextUtils.isEmpty(bean.getAthPath())) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", bean.getAthPath());
					bundle.putBoolean("canEdit", false);
					ArrayList<String> list = new ArrayList<>();
					list.add(bean.getImagePath());
					intent.putExtras(bundle);
					intent.putStringArrayListExtra("urls", list);
					context.startActivity(intent);
				}
			}
		});

		hoder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete is offered only for statuses other than 2 and 4, and those two statuses
				// also get a gray delete button further down. Open swipe rows are closed before
				// the dialog appears.
				if (bean.getStatus() != 2 && bean.getStatus() != 4) {
					deletePosition = position;
					swip.closeOpenedItems();
					mCustomDialog = null;
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					mWindowView = inflater.inflate(R.layout.dialog_delete_item, null);
					// Dialog width is seven eighths of the screen, with integer division done
					// first: 1080 / 8 * 7 = 945 pixels.
					mCustomDialog = Tools.createDialog(context, mWindowView, screenWidth / 8 * 7, true);
					mWindowView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mCustomDialog.dismiss();
							// Confirming only sends the request; the row stays in the list until
							// onResponse receives code 0.
							doDelete(dataSet.get(position).getDocEntry());
							notifyDataSetChanged();
						}
					});
					mWindowView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mCustomDialog.dismiss();
						}
					});

					mCustomDialog.show();
				}
			}
		});

		hoder.date.setText(Tools.getDateStr(bean.getTransDate()));
		// When both the rbsm and company-paid flags are 0, the name uses getText2 and the person
		// icon is shown further down; otherwise it uses getText1 and the icon is hidden.
		if (bean.getIsRbsm() == 0 && bean.getIsCompanyPaid() == 0)
			hoder.conName.setText(Tools.getText2(bean.getMerchant()));
		else hoder.conName.setText(Tools.getText1(bean.getMerchant()));

		// A non-empty merchant gets a 12dp left margin on the person icon to space it from the
		// name; an empty or null merchant gets no margin.
		if (bean.getMerchant() != null && bean.getMerchant().length() != 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Tools.dip2px(context, 12), 0, 0, 0);
			hoder.icon_person.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			hoder.icon_person.setLayoutParams(lp);
		}
		// A status of -1 shows the last label; every other value indexes the array directly.
		hoder.conStatus.setText(bean.getStatus() == -1 ? status[6] : status[bean.getStatus()]);
		// Statuses 4 and 2 get a gray delete button and their own text colours. Status 3 and all
		// other values keep the delete icon, with red text for 3 and gray text for the rest.
		if (bean.getStatus() == 4) {
			hoder.delete.setBackgroundColor(Color.parseColor("#a0a0a0"));
			hoder.conStatus.setTextColor(Color.parseColor("#46b179"));
		} else if (bean.getStatus() == 2) {
			hoder.delete.setBackgroundColor(Color.parseColor("#a0a0a0"));
			hoder.conStatus.setTextColor(Color.parseColor("#00adef"));
		} else if (bean.getStatus() == 3) {
			hoder.conStatus.setTextColor(Color.parseColor("#ef4949"));
			hoder.delete.setBackgroundResource(R.drawable.icon_shangchu);
		} else {
			hoder.conStatus.setTextColor(Color.parseColor("#a0a0a0"));
			hoder.delete.setBackgroundResource(R.drawable.icon_shangchu);
		}

		hoder.conExplain.setText(bean.getDocname());
		// Two fixed decimals, so 7.5 shows as 7.50.
		DecimalFormat df = new DecimalFormat("0.00");
		hoder.conMoney.setText("" + df.format(bean.getAmount()));
		hoder.conCurrency.setText(bean.getCurrency());

		hoder.icon_person.setVisibility(bean.getIsRbsm() == 0 && bean.getIsCompanyPaid() == 0 ? View.VISIBLE : View.GONE);

		imageLoader.displayImage(bean.getAthPath(), hoder.image, options);
		return convertView;
	}

	class ViewHolder {
		public View nameView;
		public TextView date;
		public TextView conName;
		public TextView conStatus;
		public TextView conExplain;
		public TextView conMoney;
		public TextView conCurrency;
		public Button delete;
		public ImageView image;
		public View line;
		public ImageView point;
		public ImageView icon_person;

	}

	public List<ConsumptionBean> getDataSet() {
		return dataSet;
	}

	public void setDataSet(List<ConsumptionBean> dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * Sends docEntry and the session token from UPApplication to the delete endpoint, with this
	 * adapter as both the success and error listener. It then shows the loading dialog.
	 */
	public void doDelete(int id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docEntry", id + "");
		map.put("token", UPApplication.token);
		mQueue.add(ParamTools.packParam("/Expense/Delete_Expense", this, this, map));
		loading();
	}

	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				dataSet.remove(deletePosition);
				notifyDataSetChanged();
			} else if (code == 1) {
				Tools.dealErrorMsg((Activity) context);
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a short toast from the toast_view layout and centres it vertically.
	 */
	public void toastShow(String res) {
		View toastView;
		LayoutInflater inflater = LayoutInflater.from(context);
		toastView = inflater.inflate(R.layout.toast_view, null);
		TextView content = (TextView) toastView.findViewById(R.id.content);
		content.setText(res);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		dismissLoading();
	}

	/**
	 * Reuses one LoadDialog instance, dismissing it first if it is already showing so that show()
	 * starts fresh.
	 */
	public void loading() {
		if (loading == null)
			loading = new LoadDialog(context);
		if (loading.isShowing())
			loading.dismiss();
		loading.show();
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing())
			loading.dismiss();
	}
}
