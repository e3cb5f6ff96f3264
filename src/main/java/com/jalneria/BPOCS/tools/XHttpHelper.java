/*
 * Wraps xUtils HttpUtils for string requests and file downloads, and supplies an image load
 * callback that fades bitmaps in. The request and download constructors store the address,
 * parameters and callback in fields and start the call at once, so creating the object sends it,
 * and results arrive only through the supplied callbacks. The Context-only constructor starts
 * nothing and only records the context.
 */
package com.jalneria.BPOCS.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 网络框架的封装
 */
public class XHttpHelper
{
	private Context mContext;

	private String url;
	private RequestCallBack<String> callBackStr;
	private RequestParams  params;
	private RequestCallBack<File> callBackFile;
	
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
	private String sdurl;

	public XHttpHelper(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * 获取请求
	 * @param doType
	 *            是否 get 请求 否则 post
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @param callBackStr
	 *            返回
	 */
	public XHttpHelper(boolean doType , String url, RequestParams params, RequestCallBack<String> callBackStr)
	{
		this.url = url;
		this.params = params;
		this.callBackStr = callBackStr;
		getHttpRequest(doType);
	}

	public XHttpHelper(boolean doType , String url, RequestCallBack<String> callBackStr)
	{
		this.url = url;
		this.callBackStr = callBackStr;
		// params is never set here, so getHttpRequest passes null for it.
		getHttpRequest(doType);
	}

	/**
	 * 网络下载
	 * 
	 * @param url
	 *            请求地址
	 */
	public XHttpHelper(String url, String sdurl, RequestCallBack<File> callBackFile)
	{
		this.url = url;
		this.callBackFile = callBackFile;
		this.sdurl = sdurl;
		downHttpRequest();
	}

	/**
	 * 下载链接
	 */
	public void downHttpRequest()
	{
		HttpUtils httpUtils = new HttpUtils();
		// sdurl is the local target path for the download; callBackFile receives the resulting
		// File or the failure.
		httpUtils.download(url, sdurl, callBackFile);

	}

	/**
	 * 请求网络
	 */
	public void getHttpRequest(boolean doType )
	{
		HttpUtils httpUtils = new HttpUtils();
		// Sets a cache expiry of 10 * 1000 ms, which applies only to this HttpUtils instance
		// because each call makes a new one.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		// true selects GET and false selects POST; both branches log the chosen method at error
		// level under the same tag.
		if (doType)
		{
			Log.e("请求方式","GET");
			httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBackStr);
		}
		else
		{
			Log.e("请求方式","POST");
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBackStr);
		}
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        // Fades from the shared static transparent layer to the bitmap over 500 ms.
        transitionDrawable.startTransition(500);
    }

    /**
     * A non-static inner class, so it can call fadeInDisplay; each instance therefore needs an
     * enclosing XHttpHelper. Failure and progress callbacks do nothing, so the view keeps whatever
     * it already shows.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

        }
    }

}
