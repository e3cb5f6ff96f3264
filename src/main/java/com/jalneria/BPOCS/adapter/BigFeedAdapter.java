package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.FeedBigBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Cost categories, each with its icon; the checked one (the first until another is set) shows its
 * highlighted icon.
 */
public class BigFeedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FeedBigBean> list;
	private int checkPosition;
	private ImageLoader imageLoader;

	public BigFeedAdapter(Context context, List<FeedBigBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FeedBigBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_big_feed, parent, false);
		}
		FeedBigBean bean = list.get(position);
		boolean checked = checkPosition == position;
		convertView.setActivated(checked);
		((TextView) convertView.findViewById(R.id.costType)).setText(bean.getFee1Name());
		imageLoader.displayImage(checked ? bean.getClickImageUrl() : bean.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
