/*
 * Stand-in for the app's modified Volley: sends each added request off the main thread over
 * HttpURLConnection (form parameters URL-encoded, a null value sent empty) and delivers the
 * parsed answer, or the failure, on the main thread. Cancelled requests deliver nothing, and a
 * stopped queue sends nothing more.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestQueue {

	private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4);

	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

	private final Handler main = new Handler(Looper.getMainLooper());

	private final Set<Request<?>> current = Collections.synchronizedSet(new HashSet<Request<?>>());

	private volatile boolean stopped;

	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	public <T> Request<T> add(final Request<T> request) {
		current.add(request);
		// Unlike Volley, whose queue dispatches only after start(), each added request is sent at
		// once, with no response cache.
		NETWORK.execute(new Runnable() {
			@Override
			public void run() {
				if (stopped || request.isCanceled()) {
					current.remove(request);
					return;
				}
				try {
					final T response = perform(request);
					main.post(new Runnable() {
						@Override
						public void run() {
							current.remove(request);
							if (!request.isCanceled()) {
								request.deliverResponse(response);
							}
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							current.remove(request);
							if (!request.isCanceled()) {
								request.deliverError(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e));
							}
						}
					});
				}
			}
		});
		return request;
	}

	public void cancelAll(RequestFilter filter) {
		synchronized (current) {
			for (Request<?> request : current) {
				if (filter.apply(request)) {
					request.cancel();
				}
			}
		}
	}

	public void stop() {
		stopped = true;
	}

	private <T> T perform(Request<T> request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// These are fixed 10-second timeouts, tried once, whereas Volley's default retry policy
		// may resend a timed-out request.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		Map<String, String> params = request.getParams();
		// Any method but POST goes out as a plain GET, and getParams is read for GET too, where
		// Volley reads no parameters.
		if (request.getMethod() == Request.Method.POST) {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		int status = connection.getResponseCode();
		if (status < 200 || status > 299) {
			throw new VolleyError("HTTP " + status + " " + request.getUrl());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		String type = connection.getContentType();
		Matcher charset = CHARSET.matcher(type == null ? "" : type);
		return request.parseResponse(bytes.toByteArray(), charset.find() ? charset.group(1) : "ISO-8859-1");
	}
}
