/*
 * Stand-in for the app's modified Volley (not served by any registry): the listener receives the
 * answer together with the URL of the request it answers.
 */
package com.android.volley;

public class Response<T> {

	public interface Listener<T> {
		void onResponse(T response, String url);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
