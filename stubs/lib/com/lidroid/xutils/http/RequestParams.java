/* Stand-in for xUtils 2: the body (text and file) and query-string parameters of a request. */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<NameValuePair> query = new ArrayList<NameValuePair>();

	private final List<NameValuePair> body = new ArrayList<NameValuePair>();

	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		body.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public List<NameValuePair> getQueryStringParams() {
		return query;
	}

	/** Multipart when a file is added, else a URL-encoded form; null when there is no body parameter. */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		if (files.isEmpty()) {
			return body.isEmpty() ? null : new UrlEncodedFormEntity(body, "UTF-8");
		}
		MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (NameValuePair pair : body) {
			multipart.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(), text);
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			multipart.addBinaryBody(file.getKey(), file.getValue());
		}
		return multipart.build();
	}
}
