/*
 * Draws an approval-history timeline in which each ApprovalHistroyBean becomes one row. Each row
 * holds the operator's name, a step text, a formatted time, an icon and text colour chosen by
 * PSID, and an optional comment. The connector above the first row and the connector below the
 * last row are hidden, so the line runs only between entries. The constructor calls init, which
 * builds the icon array before any getView can index it.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.ApprovalHistroyBean;
import com.jalneria.BPOCS.tools.Tools;

import java.util.List;

/**
 * 审批历史列表适配器
 */
public class ApprovalHistoryAdapter extends BaseAdapter {
	public Context context;
	private LayoutInflater inflater;
	private List<ApprovalHistroyBean> ahList;
	private int[] images = null; // 各审批步骤的状态图标
	public ApprovalHistoryAdapter(Context context, List<ApprovalHistroyBean> ahList) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.ahList = ahList;
		init();
	}

	/**
	 * The order here is the index used in getView: 0 for PSID 0, 1 for PSID 1, 2 for PSID 7, 3 for
	 * PSID -1 and 4 for PSID 5.
	 */
	private void init() {
		images = new int[] { R.drawable.icon_caogao, R.drawable.icon_tijiao, R.drawable.icon_shenpi,
				R.drawable.icon_tuihui, R.drawable.icon_yishenpi };
	}

	@Override
	public int getCount() {
		return ahList.size();
	}

	@Override
	public Object getItem(int position) {
		return ahList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ApprovalHistroyBean ahb = ahList.get(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_approal_hostory, null);
			holder.line = view.findViewById(R.id.line);
			holder.line1 = view.findViewById(R.id.line1);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.suggest = (TextView) view.findViewById(R.id.suggest);
			holder.suggest_content = (TextView) view.findViewById(R.id.suggest_content);
			holder.username = (TextView) view.findViewById(R.id.username);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (position == 0) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.username.setText(ahb.getOperationUserName());
		// Only for the in-progress step, POResult 1, 2 or 3 turns the text into the step with 中
		// stripped plus an outcome word; any other result, or any other step, shows the step text
		// as it is.
		if ("审批中".equals(ahb.getApplyStep())) {// 审批中
			if (ahb.getPOResult() == 1) {
				holder.status.setText("-" + ahb.getApplyStep().replace("中", "") + "已同意");
			} else if (ahb.getPOResult() == 2) {
				holder.status.setText("-" + ahb.getApplyStep().replace("中", "") + "已退回");
			} else if (ahb.getPOResult() == 3) {
				holder.status.setText("-" + ahb.getApplyStep().replace("中", "") + "已拒绝");
			} else {
				holder.status.setText("-" + ahb.getApplyStep());
			}
		} else {
			holder.status.setText("-" + ahb.getApplyStep());
		}
		// POTime is concatenated with an empty string to turn it into a String before
		// Tools.getDateByStr2 formats it.
		holder.date.setText(Tools.getDateByStr2(ahb.getPOTime() + ""));
		int psid = ahb.getPSID();
		// PSID values other than 0, 1, 7, -1 and 5 set neither icon nor colour, so a recycled row
		// keeps the ones from the item it showed before.
		if (psid == 0) {
			holder.image.setImageResource(images[0]);
			holder.status.setTextColor(context.getResources().getColor(R.color.gray_text));
		} else if (psid == 1) {
			holder.image.setImageResource(images[1]);
			holder.status.setTextColor(context.getResources().getColor(R.color.deep_blue));
		} else if (psid == 7) {
			holder.image.setImageResource(images[2]);
			holder.status.setTextColor(context.getResources().getColor(R.color.blue_text));
		} else if (psid == -1) {
			holder.image.setImageResource(images[3]);
			holder.status.setTextColor(context.getResources().getColor(R.color.red));
		} else if (psid == 5) {
			holder.image.setImageResource(images[4]);
			holder.status.setTextColor(context.getResources().getColor(R.color.green));
		}
		// The comment block is shown only for a non-empty POComment; its heading appears only for
		// PSID 7 (the approval remark) and PSID -1 (the return reason), and is hidden for the
		// rest.
		if (!TextUtils.isEmpty(ahb.getPOComment())) {
			holder.suggest_content.setVisibility(View.VISIBLE);
			if (psid == 7) {
				holder.suggest.setVisibility(View.VISIBLE);
				holder.suggest.setText("审批意见");
				holder.suggest.setTextColor(context.getResources().getColor(R.color.gray_text));
			} else if (psid == -1) {
				holder.suggest.setVisibility(View.VISIBLE);
				holder.suggest.setText("退回原因");
				holder.suggest.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				holder.suggest.setVisibility(View.GONE);
			}
			// A full-width colon is prefixed so that the text reads on from the heading.
			holder.suggest_content.setText("：" + ahb.getPOComment());
		} else {
			holder.suggest.setVisibility(View.GONE);
			holder.suggest_content.setVisibility(View.GONE);
		}
		// The last row hides its lower connector so the timeline ends at its final dot.
		if (position == ahList.size() - 1) {
			holder.line1.setVisibility(View.GONE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Holds the row's views so a recycled row skips the lookups.
	 */
	class ViewHolder {
		public View line;
		public View line1;
		public ImageView image;
		public TextView status;
		public TextView date;
		public TextView suggest;
		public TextView suggest_content;
		public TextView username;
	}
}
