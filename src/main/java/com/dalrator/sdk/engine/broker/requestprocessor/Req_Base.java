/*
 * Shared base for the request processors. Subclasses add form fields through addParam, and
 * processHttpParams copies the app's headers onto the post and sets the fields as a UTF-8 form
 * body.
 */
package com.dalrator.sdk.engine.broker.requestprocessor;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shared part of the request processors: the app's headers, then the parameters as UTF-8 form
 * fields (null values are left out).
 */
class Req_Base {

	/**
	 * Keeps fields in the order they were added, and that order is the order in the encoded body.
	 */
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	void addParam(String name, String value) {
		// A null value adds no field, so for example addParam("a", null) leaves the body
		// unchanged.
		if (value != null) {
			params.add(new BasicNameValuePair(name, value));
		}
	}

	public void processHttpParams(HttpPost post, Object unused) {
		Map<String, String> headers = DalratorLoginAdapter.getWebViewHeaders();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			// setHeader replaces any header of the same name already on the post.
			post.setHeader(header.getKey(), header.getValue());
		}
		// With no fields no entity is set, so the post is sent without a body.
		if (!params.isEmpty()) {
			post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		}
	}
}
