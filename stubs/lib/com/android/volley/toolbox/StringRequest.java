/* Stand-in for the app's modified Volley: a request whose answer is the body as text. */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected String parseResponse(byte[] body, String charset) throws Exception {
		return new String(body, charset);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response, getUrl());
	}
}
