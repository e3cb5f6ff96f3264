/* Stand-in for the app's modified Volley: a failed request. */
package com.android.volley;

public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
