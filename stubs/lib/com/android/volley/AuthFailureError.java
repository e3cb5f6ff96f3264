/* Stand-in for the app's modified Volley: thrown while a request's parameters are built. */
package com.android.volley;

public class AuthFailureError extends VolleyError {

	public AuthFailureError(String message) {
		super(message);
	}
}
