package com.dalrator.sdk.engine.broker.requestprocessor;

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
		super.processHttpParams(post, unused);
		if (json != null) {
			post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
		}
	}
}
