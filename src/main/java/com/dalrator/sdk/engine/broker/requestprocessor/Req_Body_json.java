/*
 * Sends the JSON object, if there is one, as an application/json body, along with the headers from
 * the base class and the last saved session cookie.
 */
package com.dalrator.sdk.engine.broker.requestprocessor;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Sends the JSON object (if any) as the request body.
 */
public class Req_Body_json extends Req_Base {

	private JSONObject json;

	public Req_Body_json(JSONObject json) {
		this.json = json;
	}

	@Override
	public void processHttpParams(HttpPost post, Object unused) {
		// Runs first so that the headers and any form entity are set. A JSON entity below then
		// replaces that form entity.
		super.processHttpParams(post, unused);
		// The session as it is now: logout clears it before the request goes out.
		if (DalratorLoginAdapter.getCookieLastSave() != null) {
			post.setHeader("Cookie", DalratorLoginAdapter.getCookieLastSave());
		}
		// With a null object, whatever entity the base class set stays in place.
		if (json != null) {
			post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
		}
	}
}
