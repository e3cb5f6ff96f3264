/*
 * Stand-in for xUtils 2's HttpUtils: sends a request off the main thread with Apache HttpClient
 * (body parameters as a form, or multipart when files are added; query-string parameters in the
 * URL) and reports start, success and failure to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService NETWORK = Executors.newFixedThreadPool(3);

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The expiry is ignored and nothing is cached, unlike xUtils, which caches GET answers for
	 * this time.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		run(method, url, params, null, callBack);
	}

	public void download(String url, String target, RequestCallBack<File> callBack) {
		run(HttpRequest.HttpMethod.GET, url, null, target, callBack);
	}

	private <T> void run(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final String target, final RequestCallBack<T> callBack) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// onLoading is never called, so no upload or download progress reaches the callback as it
		// does in xUtils.
		NETWORK.execute(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					String uri = url;
					if (params != null && !params.getQueryStringParams().isEmpty()) {
						uri += (uri.contains("?") ? (uri.endsWith("?") ? "" : "&") : "?")
								+ URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
					}
					HttpRequestBase request;
					if (method == HttpRequest.HttpMethod.POST) {
						HttpPost post = new HttpPost(uri);
						post.setEntity(params == null ? null : params.getEntity());
						request = post;
					} else {
						request = new HttpGet(uri);
					}
					HttpResponse response = client.execute(request);
					int status = response.getStatusLine().getStatusCode();
					if (status >= 300) {
						throw new HttpException(status + " " + response.getStatusLine().getReasonPhrase());
					}
					Object result;
					if (target == null) {
						result = EntityUtils.toString(response.getEntity(), "UTF-8");
					} else {
						File file = new File(target);
						try (FileOutputStream out = new FileOutputStream(file)) {
							response.getEntity().writeTo(out);
						}
						result = file;
					}
					final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e),
									String.valueOf(e.getMessage()));
						}
					});
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		});
	}
}
