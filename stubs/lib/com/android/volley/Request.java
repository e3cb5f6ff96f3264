/*
 * Stand-in for the app's modified Volley: a request with its method, URL, form parameters and
 * listeners. RequestQueue sends it; a cancelled request delivers nothing.
 */
package com.android.volley;

import java.util.Map;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;

	private final String url;

	private final Response.ErrorListener errorListener;

	private volatile boolean canceled;

	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	protected abstract T parseResponse(byte[] body, String charset) throws Exception;

	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
