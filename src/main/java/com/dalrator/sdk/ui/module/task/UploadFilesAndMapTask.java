/*
 * Sends a form-encoded POST as a BaseTask. doInBackground turns each params entry into a UTF-8
 * form field and passes the request to MousekeTools.sendRequest. The AyResponse it returns then
 * goes through BaseTask's listener reporting. setCurrentUrl must be called before execution,
 * because the URL is read only inside doInBackground.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the parameter map as form fields to the URL given by setCurrentUrl.
 */
public class UploadFilesAndMapTask extends BaseTask {

	private Map<String, String> params;
	private String currentUrl;

	public UploadFilesAndMapTask(Context context, Object files, Map params) {
		super(context);
		this.params = params;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	@Override
	protected AyResponse doInBackground(String... args) {
		HttpPost post = new HttpPost(currentUrl);
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		// An empty map gives an empty form body, and the fields follow the map's iteration order.
		for (Map.Entry<String, String> param : params.entrySet()) {
			fields.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		post.setEntity(new UrlEncodedFormEntity(fields, StandardCharsets.UTF_8));
		return MousekeTools.sendRequest(post, context);
	}
}
