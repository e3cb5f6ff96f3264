/*
 * Pager adapter with one ImageView page per URL. instantiateItem inflates the page, starts its
 * image load, adds it to the container and returns the view itself as the page key. destroyItem
 * removes the page again, and isViewFromObject matches by identity because key and view are the
 * same object.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalneria.BPOCS.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * One page per picture URL.
 */
public class FangAnAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private List<String> urls;
	private ImageLoader imageLoader;

	public FangAnAdapter(Context context, List<String> urls) {
		this.urls = urls;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity holds only because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = (ImageView) inflater.inflate(R.layout.item_layout, container, false);
		imageLoader.displayImage(urls.get(position), image);
		// The adapter must add the page itself; the pager only keeps the returned key.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
