/* Stand-in for xUtils 2: the HTTP methods HttpUtils sends. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
