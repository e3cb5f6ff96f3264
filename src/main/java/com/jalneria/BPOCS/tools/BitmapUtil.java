/*
 * Shows network images in ImageViews through the ImageLoader singleton with the shared options
 * from Tools.getImageLoadOptions().
 */
package com.jalneria.BPOCS.tools;

import android.content.Context;
import android.widget.ImageView;

import com.jalneria.BPOCS.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class BitmapUtil {

	public static void dispalyHttpBitmap(ImageView imageView, String url, Context context) {
		ImageLoader.getInstance().displayImage(url, imageView, Tools.getImageLoadOptions());
	}

	// 头像，显示为圆形
	public static void dispalyHttpBitmap1(ImageView imageView, String url, Context context) {
		// The builder produces a new options object, so the placeholder and circular displayer
		// apply to this call only and the shared options stay unchanged.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(Tools.getImageLoadOptions()).showImageForEmptyUri(R.drawable.icon_touxiang)
				.displayer(new CircleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
