/*
 * Builds a Volley POST StringRequest whose address is a fixed API base followed directly by the
 * given path, so the path needs its own leading slash; getParams returns the caller's map as the
 * form body.
 */
package com.jalneria.BPOCS.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ParamTools {
	public static StringRequest packParam(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final Map<String, String> params){
		return new StringRequest(Request.Method.POST, "http://api.example:81/v2"+url,
		listener, errorListener) {
			@Override
			protected Map<String, String> getParams()
			throws AuthFailureError {
			return params;
			}
		};
	}
}
