/*
 * Grid adapter for cost categories built on CheckAdapter, starting with position 0 checked. Each
 * cell shows the category name and loads either the clicked or the normal image URL through the
 * universal image loader. The cell is marked activated when it is the checked one.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
public class BigFeedAdapter extends CheckAdapter<FeedBigBean> {

	private ImageLoader imageLoader;

	public BigFeedAdapter(Context context, List<FeedBigBean> list) {
		super(context, list, 0);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_big_feed, parent, false);
		}
		FeedBigBean bean = list.get(position);
		// Cells are recycled, so the activated state and the image are set on every call, not only
		// when a cell is first inflated.
		boolean checked = checkPosition == position;
		convertView.setActivated(checked);
		((TextView) convertView.findViewById(R.id.costType)).setText(bean.getFee1Name());
		// Choosing the URL here means a check change shows up only after the caller refreshes the
		// adapter.
		imageLoader.displayImage(checked ? bean.getClickImageUrl() : bean.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
