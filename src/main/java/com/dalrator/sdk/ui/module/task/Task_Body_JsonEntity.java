/*
 * Wraps one POST with a JSON body in an AyRunnable and posts it to the thread engine.
 * setRequestUrl builds the runnable, so it must be called before any execute method. The dialog
 * flag and the response listener can be given before or after it; each is applied to the runnable
 * once both exist.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.engine.broker.requestprocessor.Req_Body_json;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.thread.ThreadEngine;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class Task_Body_JsonEntity {

	private Context context;
	private boolean hideDialog = false;
	private boolean hasSetListener = false;
	private AyRunnable ayRunnable;
	private BaseTask.ResponseListener responseListener;
	
	public Task_Body_JsonEntity(Context context) {
		this.context = context;
	}
	
	public void setTag(String tag){}

	/**
	 * Every execute variant, with or without a tag, posts the same runnable the same way.
	 */
	public void execute() {
		ThreadEngine.getTe().postRunnable(ayRunnable);
	}
	
	public void executeFirst() {
		ThreadEngine.getTe().postRunnable(ayRunnable);
	}
	
	public void executeFirst(String tag) {
		ThreadEngine.getTe().postRunnable(ayRunnable);
	}

	public void executeLast() {
		ThreadEngine.getTe().postRunnable(ayRunnable);
	}
	
	public void executeLast(String tag){
		ThreadEngine.getTe().postRunnable(ayRunnable);
	}
	
	/**
	 * The flag is kept so that a runnable built later by setRequestUrl gets it too.
	 */
	public void hideDialog(boolean hideDialog) {
		this.hideDialog = hideDialog;
		if(ayRunnable != null){
			ayRunnable.hideDialog(hideDialog);
		}
	}

	public void setRequestUrl(String url, JSONObject json) {
		HttpPost post = new HttpPost(url);
		new Req_Body_json(json).processHttpParams(post, null);
		ayRunnable = new AyRunnable(context, post);
		ayRunnable.hideDialog(hideDialog);
		// The listener is attached to at most one runnable: hasSetListener stays true afterwards,
		// so a runnable built by a later setRequestUrl call does not receive it.
		if (responseListener != null && !hasSetListener) {
			ayRunnable.setResponseListener(responseListener);
			hasSetListener = true;
		}
	}
	
	public void setResponseListener(BaseTask.ResponseListener responseListener) {
		this.responseListener = responseListener;
		if(ayRunnable != null){
			// If a listener is already attached, a new one is only stored in the field and not
			// attached to the current runnable.
			if(!hasSetListener){
				ayRunnable.setResponseListener(responseListener);
				hasSetListener = true;
			}
		}
	}
	
}
