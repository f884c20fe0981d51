/*
 * Runs a prebuilt HttpPost through MousekeTools.sendRequest in BaseTask's background step. The
 * string params are ignored, and the AyResponse is returned as the task result.
 */
package com.dalrator.sdk.tools.collection;

import android.content.Context;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.ui.module.task.BaseTask;

import org.apache.http.client.methods.HttpPost;

/**
 * Sends a prepared collection request.
 */
public class CollectionTask extends BaseTask {

	private HttpPost post;

	public CollectionTask(Context context, HttpPost post) {
		super(context);
		this.post = post;
	}

	@Override
	protected AyResponse doInBackground(String... params) {
		return MousekeTools.sendRequest(post, context);
	}
}
